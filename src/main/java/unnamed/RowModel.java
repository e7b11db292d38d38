/*
 * Table model over a fixed array of rows and column names, for a table that only displays its
 * cells.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.table.DefaultTableModel;

/** The rows that a frame's table only shows: its cells are not edited in place. */
class RowModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    /** @param owner the frame whose table shows the rows */
    RowModel(JFrame owner, Object[][] rows, Object[] columnNames) {
        super(rows, columnNames);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Answering false for every row and column stops the table from opening a cell editor,
        // whatever the column's type.
        return false;
    }
}
