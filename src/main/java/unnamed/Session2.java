/*
 * Names the columns of a run's line in the run list. One static field, shared by all the
 * constants, holds the kind of session; getSessionType and current both return it, and it is null
 * until setSessionType runs.
 */
package unnamed;

/** The entries of a run's line in the run list, and the kind of session that the run is. */
enum Session2 {
    FILENAME,
    COMPUTER,
    DATE,
    MSVERSION,
    NBSTATIONS,
    OS,
    PROJECT,
    USER,
    LAUNCHER_TYPE;

    private static String sessionType;

    /** The kind of session that the run is, or null where none was set. */
    static String getSessionType() {
        return sessionType;
    }

    static void setSessionType(String type) {
        sessionType = type;
    }

    /** The session of the run: its kind, or null where none was set. */
    static String current() {
        return getSessionType();
    }
}
