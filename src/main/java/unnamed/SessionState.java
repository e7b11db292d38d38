/*
 * Keeps one stored state in a static field. current returns it, or else a fresh instance that is
 * not stored, so changes to that fresh one are lost unless store is called with it.
 */
package unnamed;

/** The state of the session that the editors keep: the one kept last, or a new one. */
class SessionState {

    private static SessionState stored;

    static SessionState current() {
        return stored != null ? stored : new SessionState();
    }

    static void store(SessionState state) {
        stored = state;
    }
}
