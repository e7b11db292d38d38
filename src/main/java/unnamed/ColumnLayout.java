/*
 * A one-column grid: zero rows lets the rows grow with the components added, spaced by the gap.
 */
package unnamed;

import java.awt.GridLayout;

/** Lays the components out in one column, one under the other, with the gap between them. */
class ColumnLayout extends GridLayout {

    private static final long serialVersionUID = 1L;

    ColumnLayout(int gap) {
        super(0, 1, 0, gap);
    }
}
