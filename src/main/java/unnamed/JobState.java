/*
 * A job's stages: waiting, running, ended well or badly, or aborted.
 */
package unnamed;

public enum JobState {
    PENDING,
    ONGOING,
    DONE_SUCCESS,
    DONE_FAIL,
    ABORT
}
