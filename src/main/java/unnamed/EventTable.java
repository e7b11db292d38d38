/*
 * Sets up a plan frame's table so it fills the whole height of its view, including space below the
 * last row, and sorts its rows when a header is clicked; after sorting, view row indexes must be
 * converted before reading the model.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/** The table of a plan frame: it fills the height of its view, and its rows can be sorted by a column. */
class EventTable extends JTable {

    private static final long serialVersionUID = 1L;

    /** @param owner the frame that shows the table */
    EventTable(JFrame owner, TableModel model) {
        super(model);
        setFillsViewportHeight(true);
        setAutoCreateRowSorter(true);
    }
}
