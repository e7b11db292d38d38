/*
 * A WaypointTableModel subclass that adds nothing; it passes the owner, rows and column names
 * straight through.
 */
package unnamed;

import javax.swing.JFrame;

/** The trail editor's name for the waypoint rows. */
class TrailTableModel extends WaypointTableModel {

    private static final long serialVersionUID = 1L;

    TrailTableModel(JFrame owner, Object[][] rows, Object[] columnNames) {
        super(owner, rows, columnNames);
    }
}
