/*
 * Row model subclass that passes the owner, row data and column names to RowModel unchanged.
 */
package unnamed;

import javax.swing.JFrame;

/** The rows of the waypoints that a frame's table shows. */
class WaypointTableModel extends RowModel {

    private static final long serialVersionUID = 1L;

    WaypointTableModel(JFrame owner, Object[][] rows, Object[] columnNames) {
        super(owner, rows, columnNames);
    }
}
