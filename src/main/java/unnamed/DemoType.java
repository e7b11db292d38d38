/*
 * label looks up Messages with the constant's own name, such as "VIRTUAL", so renaming a constant
 * changes its text key.
 */
package unnamed;

/** How a scan is shown off: not at all, as a virtual scan, with a patch demo, flattened in high quality, or augmented. */
public enum DemoType {
    DISABLED,
    VIRTUAL,
    DEMO_PATCH,
    DEMO_HQ_FLATTEN,
    AUGMENT;

    /** The name of the mode, as the title of its settings begins with it. */
    public String label() {
        return Messages.get(name());
    }
}
