/*
 * Offers the inherited counter read under two more names, snapshot and getFlags, both of which
 * return what get returns.
 */
package unnamed;

/** The program's counters under the name that the reports read them by. */
class FlagUtil extends Counters {

    static int[] snapshot() {
        return get();
    }

    static int[] getFlags() {
        return get();
    }
}
