/*
 * Gives text for dates and times in the default time zone. Each method builds a new format object,
 * so no formatter is shared between calls or threads. Stored dates use fixed patterns that don't
 * depend on the locale, while currentTime follows the user's locale.
 */
package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Formats the dates and times that the program shows and stores. */
class DateFormatter {

    /** The time now, as the user's locale writes it. */
    static String currentTime() {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
    }

    /** The format of the dates that the program stores: year, month and day. */
    static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /** The date and time now, as the program's files write it. */
    static String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The time, in milliseconds, as the program's files write it. */
    static String format(long time) {
        // The time counts milliseconds since the epoch, as Date(long) takes it; timestamp uses the
        // same pattern for the present moment.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
