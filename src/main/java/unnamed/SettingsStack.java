/*
 * Gives the stack of pushed settings as an array, with the latest last.
 */
package unnamed;

/** The settings pushed over the ones in use, the latest last. */
public class SettingsStack {

    private static final Settings[] stack = new Settings[0];

    /** The stack now: empty while none are pushed. */
    public static Settings[] current() {
        // Returns the same array on every call.
        return stack;
    }
}
