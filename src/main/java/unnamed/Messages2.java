/*
 * Adds a kept locale to the messages; text lookups still go to Messages.getString and never read
 * the locale.
 */
package unnamed;

import java.util.Locale;

/** The messages under the name that some classes use. */
class Messages2 extends Messages {

    /**
     * Starts as the JVM's default locale when the class loads; initialize and init reset it to the
     * current default.
     */
    private static Locale locale = Locale.getDefault();

    private Messages2(String key) {
        super(key);
    }

    static String getText(String key) {
        return getString(key);
    }

    static Locale getLocale() {
        return locale;
    }

    /** Takes the language of the system until another is set. */
    static void initialize() {
        setLocale(Locale.getDefault());
    }

    static void setLocale(Locale newLocale) {
        locale = newLocale;
    }

    static void init() {
        initialize();
    }
}
