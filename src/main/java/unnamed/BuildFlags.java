/*
 * Two static flags read through package-level getters; checkFirst starts true and skipCheck starts
 * false.
 */
package unnamed;

/** Process-wide switches that the import's loops consult. */
class BuildFlags {

    /** Whether a loop checks its condition before its first pass too. */
    private static boolean checkFirst = true;
    private static boolean skipCheck;

    static boolean checkFirst() {
        return checkFirst;
    }

    static boolean skipCheck() {
        return skipCheck;
    }
}
