package unnamed;

/** Holds the process-wide state that some loops consult; there is none until it is set. */
class StateHolder {

    private static StateEntry[] state;

    static StateEntry[] getState() {
        return state;
    }

    static void setState(StateEntry[] entries) {
        state = entries;
    }
}
