package unnamed;

/** Where the sessions of the program are kept. */
class SessionStore {

    private static String currentSession;

    static String currentSession() {
        return currentSession;
    }
}
