/*
 * The two statuses a result can have: pending or validated.
 */
package unnamed;

/** The status that a result's description names. */
public enum ItemStatus {
    Pending,
    Validated
}
