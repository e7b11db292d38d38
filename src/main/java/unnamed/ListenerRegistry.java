package unnamed;

import java.awt.Window;
import java.util.Locale;

import javax.swing.JComponent;

/** Hands a new language to the program's windows: those made from now on and those open. */
class ListenerRegistry {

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
        for (Window window : Window.getWindows()) {
            if (window instanceof ChangeListener2 listener) {
                listener.onChange(new ChangeEvent2(locale));
            }
        }
    }
}
