/*
 * Lookup is identity: getString returns its key unchanged, and every other static accessor routes
 * to it or to format. format uses MessageFormat only when there are arguments, so a key alone is
 * returned literally. Instances pair a key with arguments and render through toString.
 */
package unnamed;

import java.text.MessageFormat;

/**
 * A text shown to the user: a key with its arguments. The key is the text itself, so a
 * message reads as its key with the arguments filled in; a message without a key shows
 * its arguments.
 */
public class Messages {

    /** The messages that the program's buttons read their texts from. */
    public static final Messages progressDialog = new Messages(null);
    /**
     * A null key with no arguments, so it renders as an empty text.
     */
    public static final Messages EMPTY = new Messages(null);
    /** The text of a button that shows only its icon. */
    public static final Messages DEFAULT = EMPTY;

    private final String key;
    private final Object[] arguments;

    public Messages(String key, Object... arguments) {
        this.key = key;
        this.arguments = arguments;
    }

    public static String getString(String key) {
        return key;
    }

    public static String translate(String key) {
        return getString(key);
    }

    public static String get(String key, Object... arguments) {
        return format(key, arguments);
    }

    public static String format(String key, Object... arguments) {
        // Without arguments, quotes and braces are kept as written: a key of it's comes back
        // unchanged, while with arguments MessageFormat would take the apostrophe as quoting.
        if (arguments == null || arguments.length == 0) {
            return getString(key);
        }
        return MessageFormat.format(getString(key), arguments);
    }

    @Override
    public String toString() {
        // Without a key the arguments are joined with nothing between them: 3 and kg give 3kg, and
        // a null element adds the text null.
        if (key == null) {
            StringBuilder text = new StringBuilder();
            for (Object argument : arguments) {
                text.append(argument);
            }
            return text.toString();
        }
        return format(key, arguments);
    }

    public static String localize(String key) {
        return getString(key);
    }

    /**
     * Calls with only a key go to the one-argument getString; this overload is chosen only when
     * arguments are given.
     */
    public static String getString(String key, Object... arguments) {
        return format(key, arguments);
    }
}
