/*
 * Table subclass that adds nothing of its own; the owner and model go straight to EventTable.
 */
package unnamed;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

/** The table of the waypoints of a trail. */
class WaypointTable extends EventTable {

    private static final long serialVersionUID = 1L;

    WaypointTable(JFrame owner, TableModel model) {
        super(owner, model);
    }
}
