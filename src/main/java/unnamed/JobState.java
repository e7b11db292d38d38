package unnamed;

/** How a job stands. */
public enum JobState {
    PENDING,
    ONGOING,
    DONE_SUCCESS,
    DONE_FAIL,
    ABORT
}
