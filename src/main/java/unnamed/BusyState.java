/*
 * Keeps one static busy flag and formats elapsed time for labels.
 */
package unnamed;

import java.time.Duration;

/** Whether the program is busy with a long piece of work. */
class BusyState {

    private static boolean busy;

    static void set(boolean value) {
        busy = value;
    }

    /** The label followed by the time since the start, a time in milliseconds, as hours, minutes and seconds. */
    static String elapsedSince(String label, long start) {
        // A start taken 90000 ms ago gives a Duration of 1 minute 30 seconds for TimeFormat to
        // render.
        return label + TimeFormat.format(Duration.ofMillis(System.currentTimeMillis() - start));
    }
}
