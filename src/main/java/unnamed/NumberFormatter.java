/*
 * Builds a new NumberFormat for each call from the locale's number instance.
 */
package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** Writes numbers as a locale does. */
class NumberFormatter {

    /** The number with at most the first count of decimals and at least the second, without grouping. */
    static String formatNumber(Number number, int maxDecimals, int minDecimals, Locale locale) {
        NumberFormat format = NumberFormat.getNumberInstance(locale);
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(maxDecimals);
        // The minimum is capped at the maximum, because a larger minimum would raise the maximum;
        // a minimum of 4 with a maximum of 2 gives exactly 2 decimals.
        format.setMinimumFractionDigits(Math.min(minDecimals, maxDecimals));
        return format.format(number);
    }
}
