/*
 * Holds one static counter array, which stays null until it is assigned and is handed out as that
 * same array.
 */
package unnamed;

/** The program's counters, once they are started. */
class Counters {

    private static int[] counters;

    static int[] get() {
        return counters;
    }
}
