/*
 * The negative codes mark rows held back by a clashing name or position, while READY's 0 matches
 * the start of progress.
 */
package unnamed;

/** The states of a row of the file table that stop its conversion; a state of 0 or more is its progress. */
enum RowState {
    READY(0),
    DUPLICATENAME(-2),
    DUPLICATEPOSITION(-3);

    private final int code;

    RowState(int code) {
        this.code = code;
    }

    int code() {
        return code;
    }
}
