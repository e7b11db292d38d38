/*
 * A process-wide switch that starts false and holds whatever setEnabled last stored.
 */
package unnamed;

/** Whether the program's debug options are in use. */
class DebugOptions {

    private static boolean enabled;

    static boolean isEnabled() {
        return enabled;
    }

    static void setEnabled(boolean value) {
        enabled = value;
    }
}
