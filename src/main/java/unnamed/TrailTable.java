package unnamed;

import javax.swing.JFrame;
import javax.swing.table.TableModel;

/** The table of the waypoints of a trail. */
class TrailTable extends EventTable {

    private static final long serialVersionUID = 1L;

    TrailTable(JFrame owner, TableModel model) {
        super(owner, model);
    }
}
