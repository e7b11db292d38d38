/*
 * A Session whose getInstance makes a new session current on every call, and whose init records
 * the launching class.
 */
package unnamed;

/** The session of a run under the name that some frames give it. */
class AppSession extends Session {

    /** Begins the session of the run, which is the current one from now on. */
    static AppSession getInstance() {
        return makeCurrent(new AppSession());
    }

    /** Readies the session for the program that the class starts. */
    void init(Class<?> launcher) {
        setLauncher(launcher);
    }
}
