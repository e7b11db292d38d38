/*
 * getFlags returns null until setFlags runs. The very array passed in is kept, so later writes to
 * it show through getFlags.
 */
package unnamed;

/** Process-wide switches that the date and time dialog consults; there are none until they are set. */
class DebugUtil {

    private static int[] flags;

    static int[] getFlags() {
        return flags;
    }

    static void setFlags(int[] flags) {
        DebugUtil.flags = flags;
    }
}
