/*
 * Two states; PENDING is declared first, so its ordinal is 0.
 */
package unnamed;

/** Where the review of a result file stands: it waits for its validation, or it is validated. */
public enum ReviewState {
    PENDING,
    VALIDATED
}
