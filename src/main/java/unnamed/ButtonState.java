/*
 * Lists the three ways a field's buttons can be shown.
 */
package unnamed;

/** How a field's buttons are shown: to be used, only to be read, or not at all. */
public enum ButtonState {
    ENABLED,
    READ_ONLY,
    HIDDEN
}
