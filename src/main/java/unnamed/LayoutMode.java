/*
 * Two layout modes; getIndex returns the ordinal, so AUTOMATIC is 0, MANUAL is 1, and reordering
 * the constants renumbers them.
 */
package unnamed;

/** How a layer places what it shows: by itself, or where the user puts it. */
public enum LayoutMode {
    AUTOMATIC,
    MANUAL;

    /** The position of the mode in the lists that offer it. */
    public int getIndex() {
        return ordinal();
    }
}
