/*
 * Records the wall-clock time in milliseconds when it is created and reports how much has passed
 * since then.
 */
package unnamed;

/** Measures the time since it started. */
class Stopwatch {

    private final long startTime = System.currentTimeMillis();

    /** When it started, in milliseconds. */
    long getStartTime() {
        return startTime;
    }

    long getElapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }
}
