/*
 * A DefaultTableModel with no behaviour of its own added.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

/** The table of the items of a context. */
class ItemTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;
}
