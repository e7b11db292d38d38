/*
 * Turns the names of the activation dialog's buttons into actions, with NONE for anything unknown.
 */
package unnamed;

/** What a button of the activation dialog does. */
enum ActivationAction {
    NONE,
    ACTIVATE_LICENSE,
    DEACTIVATE_LICENSE;

    /** The action of the name, or NONE for another name. */
    static ActivationAction fromName(String name) {
        for (ActivationAction action : values()) {
            // The match is exact and case-sensitive, so "activate_license" or null falls through
            // to NONE.
            if (action.name().equals(name)) {
                return action;
            }
        }
        return NONE;
    }
}
