/*
 * Immutable value of three int sizes, fixed at construction; the fields are public and final, so
 * readers take them directly.
 */
package unnamed;

/** The sizes of a timeline's rows: its header's height, the height of a row, and the width of the header column. */
public class RowMetrics {
    public final int headerHeight;
    public final int rowHeight;
    public final int width;

    public RowMetrics(int headerHeight, int rowHeight, int width) {
        this.headerHeight = headerHeight;
        this.rowHeight = rowHeight;
        this.width = width;
    }
}
