/*
 * Names the three ways edited results are handled on saving.
 */
package unnamed;

/** Whether results are saved as they are, may be given for validation, or must be. */
public enum EditMode {
    DEFAULT,
    VALIDATION,
    MANDATORYVALIDATION
}
