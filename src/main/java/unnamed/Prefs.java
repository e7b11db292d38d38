/*
 * Exposes two private static flags through read-only getters; both start as false.
 */
package unnamed;

/** Process-wide switches that some of the export window's branches consult. */
class Prefs {

    private static boolean bv;
    private static boolean bu;

    static boolean bv() {
        return bv;
    }

    static boolean bu() {
        return bu;
    }
}
