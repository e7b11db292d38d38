/*
 * A WaypointTable subclass that adds nothing; it passes the owner and model straight to its
 * parent.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

/** The trail editor's name for the waypoint table. */
class TrailTable extends WaypointTable {

    private static final long serialVersionUID = 1L;

    TrailTable(JFrame owner, TableModel model) {
        super(owner, model);
    }
}
