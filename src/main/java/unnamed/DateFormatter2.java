/*
 * Short date plus short time, in the default locale and time zone; a new formatter is made on each
 * call.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;

/** Writes the time marks of the timeline view: date and time as the user's locale writes them. */
public class DateFormatter2 {

    public static String format(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(date);
    }
}
