/*
 * Lists the ways a run ends; since the exit status is the ordinal, reordering the constants
 * changes the statuses.
 */
package unnamed;

/** How a run of the program ends; the exit status of the process is the code's ordinal. */
public enum ExitCode {
    SUCCESS,
    FAILED,
    USER_ABORT,
    LICENCE_REJECTED,
    NOTALLOAWED_BYADMIN,
    NO_PROJECT,
    PROJECT_SECURITY,
    DUPLICATE_PROJECT
}
