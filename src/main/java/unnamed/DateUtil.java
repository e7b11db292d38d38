/*
 * Formats the current time with a caller-supplied SimpleDateFormat pattern, building a new
 * formatter on each call.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateUtil {

    public static String formatCurrentTime(String timeFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        return sdf.format(new Date(System.currentTimeMillis()));
    }

}
