/*
 * Looks up the current session's account, but only when it has the requested type, through one
 * shared instance.
 */
package unnamed;

/** Finds the parts of the running program by their type: the project that the session works on. */
class AccountResolver {

    private static final AccountResolver instance = new AccountResolver();

    static AccountResolver getInstance() {
        return instance;
    }

    /** The part of the type, or null where the program has none. */
    <T> T get(Class<T> type) {
        // The session is read again on each call, so the result follows whichever session is
        // current at that moment.
        Session session = Session.current();
        Object account = session == null ? null : session.getAccount();
        // No session, no account, or an account of another type all give null, never a
        // ClassCastException.
        return type.isInstance(account) ? type.cast(account) : null;
    }
}
