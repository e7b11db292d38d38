/*
 * Pairs a process-wide static array of state entries, read through getState, with a per-instance
 * Boolean that one window keeps its choice in while it is hidden.
 */
package unnamed;

/**
 * Holds the process-wide state that some loops consult, of which none is set; and, for
 * a window, the choice that it keeps while it is hidden.
 */
class StateHolder {

    private static StateEntry[] state;

    /** The window's choice, or null while it has kept none. */
    Boolean value;

    /** @param owner the window that keeps its choice here */
    StateHolder(Object owner) {
    }

    static StateEntry[] getState() {
        return state;
    }
}
