/*
 * Reads shared state: currentSession is a static text that no code here sets, and getLicense
 * passes the call on to PreferencesStore.
 */
package unnamed;

/** Where the sessions of the program are kept. */
class SessionStore {

    private static String currentSession;

    static String currentSession() {
        return currentSession;
    }

    /** The licence type that the last licence check kept. */
    LicenseType getLicense() {
        return PreferencesStore.getLicenseType();
    }
}
