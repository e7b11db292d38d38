/*
 * Lists item categories, each labelled by its own constant name.
 */
package types;

/** The categories that an item can be filed under. */
public enum Category {
    UNDEFINED;

    public String getLabel() {
        // The label is the constant's name as written, so UNDEFINED shows as "UNDEFINED".
        return name();
    }
}
