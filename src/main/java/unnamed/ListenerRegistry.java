/*
 * Spreads a new locale three ways: as the default of components made later, onto every open
 * window, and as a change event to the open windows that listen and then to the registered
 * listeners. Observers of settings are grouped in one Observable per key, made on first use. The
 * map and the list are concurrent ones, so a listener or observer can be added while events are
 * being handed out.
 */
package unnamed;

import java.awt.Window;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/**
 * Hands the changes of the program's settings to what listens for them: a new language to the
 * windows made from now on and to those open, a setting's change to its observers.
 */
class ListenerRegistry {

    /** The observers of the settings, by the settings' keys. */
    private static final Map<String, Observable> observables = new ConcurrentHashMap<>();

    /** The components made from now on take the locale. */
    static void updateLocale(Locale locale) {
        JComponent.setDefaultLocale(locale);
    }

    /** The open windows take the locale. */
    static void refreshLocale(Locale locale) {
        for (Window window : Window.getWindows()) {
            window.setLocale(locale);
        }
    }

    /** All the windows take the locale, and the open ones that listen for changes are told of it. */
    static void fireLocaleChanged(Locale locale) {
        updateLocale(locale);
        refreshLocale(locale);
        // Each window is told only after it already holds the locale, so a listener that reads its
        // own locale sees the new one.
        for (Window window : Window.getWindows()) {
            if (window instanceof ChangeListener2 listener) {
                listener.onChange(new ChangeEvent2(locale));
            }
        }
    }

    /** The observer is told of the changes of the setting of the key, such as the unit of a quantity. */
    static void addObserver(Observer observer, String key) {
        // computeIfAbsent makes one Observable per key, so a later observer of the same key joins
        // the earlier ones; Observable keeps an observer added twice only once.
        observables.computeIfAbsent(key, k -> new Observable()).addObserver(observer);
    }

    /** The quantity that the text gives, in the base unit of the type where it names none; null where it gives no number. */
    static Quantity<Unit> parse(String text, QuantityType type) {
        return type.parse(text, type.baseUnit());
    }

    private static final List<ChangeListener2> listeners = new CopyOnWriteArrayList<>();

    /** The listener is told of the program's changes from now on. */
    static void register(ChangeListener2 listener) {
        listeners.add(listener);
    }

    /** All the windows and the listeners take the locale. */
    static void setLocale(Locale locale) {
        // Windows are told first, then the registered listeners, which all share one event; a
        // window that is also registered is told twice.
        fireLocaleChanged(locale);
        ChangeEvent2 event = new ChangeEvent2(locale);
        listeners.forEach(listener -> listener.onChange(event));
    }
}
