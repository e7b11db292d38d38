/*
 * Formats durations as hours:minutes:seconds, dropping any fraction of a second.
 */
package unnamed;

import java.time.Duration;

/** Writes the times that runs take. */
class TimeFormat {

    /** The time as hours, minutes and seconds. */
    static String format(Duration time) {
        long seconds = time.getSeconds();
        // Hours do not wrap, e.g. 3725 s gives 1:02:05 and 90000 s gives 25:00:00.
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    static long toMillis(Duration time) {
        return time.toMillis();
    }
}
