/*
 * toInt trims and parses the text, returning 0 for null or any text it can't parse, so " 42 "
 * gives 42 and "4.2" gives 0.
 */
package unnamed;

/** Helpers for reading numbers from texts. */
public class ParseUtil {

    /** The whole number that the text holds; 0 where it holds none. */
    public static int toInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
