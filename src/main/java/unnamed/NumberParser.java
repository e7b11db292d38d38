/*
 * Tries three readings in turn: Java's double syntax, the same after turning commas into points,
 * and then the default locale's format. The bounded and defaulting forms build on the first.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/** Reads the numbers typed in the fields and written in files: with a decimal point or a decimal comma, or as the user's language writes them. */
class NumberParser {

    /** The number of the text; an error where it holds none. */
    static Number parse(String text) {
        String trimmed = text.trim();
        try {
            return Double.valueOf(trimmed);
        } catch (NumberFormatException e) {
            try {
                // For example, "3,5" fails the first reading and gives 3.5 here, while "1,234,5"
                // becomes "1.234.5" and fails here as well.
                return Double.valueOf(trimmed.replace(',', '.'));
            } catch (NumberFormatException notWithAComma) {
                // read below as the user's language writes numbers
            }
            try {
                // NumberFormat.parse stops at the first character it cannot read, so "12abc" gives
                // 12; only text with no leading number reaches the error.
                return NumberFormat.getNumberInstance(Locale.getDefault()).parse(trimmed);
            } catch (ParseException notANumber) {
                throw new NumberFormatException(text);
            }
        }
    }

    /** The number of the text; an error where it holds none or one outside the bounds. */
    static Number parse(String text, double min, double max) {
        Number number = parse(text);
        // Both bounds are inclusive, so parse("10", 0, 10) returns 10.
        if (number.doubleValue() < min || number.doubleValue() > max) {
            throw new NumberFormatException(text);
        }
        return number;
    }

    /** The number of the text, or the default where it holds none. */
    static Number parseOrDefault(String text, double defaultValue) {
        try {
            return parse(text);
        } catch (NumberFormatException e) {
            // Any text that cannot be read gives the default, boxed as a Double.
            return defaultValue;
        }
    }

    static Number parse(String text, Double defaultValue) {
        return parseOrDefault(text, defaultValue);
    }
}
