/*
 * Splits text once, at the first separator.
 */
package unnamed;

class TextUtils {

    /**
     * The text before the first separator and the text after it; the second is empty where there is no separator.
     * @param trim whether both parts are trimmed
     */
    static String[] splitFirst(String text, String separator, boolean trim) {
        // E.g. "a = b = c" split at "=" with trim gives "a" and "b = c"; an empty separator
        // matches at 0, so the first part is empty.
        int index = text.indexOf(separator);
        String[] parts = index < 0 ? new String[] { text, "" }
                : new String[] { text.substring(0, index), text.substring(index + separator.length()) };
        if (trim) {
            parts[0] = parts[0].trim();
            parts[1] = parts[1].trim();
        }
        return parts;
    }
}
