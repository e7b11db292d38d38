/*
 * Holds static helpers that write colours as hex text and tell whole-number types apart.
 */
package unnamed;

import java.awt.Color;
import java.math.BigInteger;

/** How the values of a report are written. */
class ValueFormat {

    /** The colour as its red, green and blue values in hex: <code>#rrggbb</code>. */
    static String formatColor(Color color) {
        // %02x pads each channel to two lowercase hex digits, so red 10 gives 0a, and alpha is
        // left out.
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }

    /** Whether the number is of a type that holds whole numbers only. */
    static boolean isIntegral(Number number) {
        // Float, Double and BigDecimal give false even when they hold a whole value.
        return number instanceof Integer || number instanceof Long || number instanceof Short
                || number instanceof Byte || number instanceof BigInteger;
    }
}
