/*
 * Holds the given rows and column names in a default table model; the owner parameter is not kept,
 * so the model holds no link to the panel.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

/** The records that the main panel's table shows, a row each. */
class RecordTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;

    /** @param owner the panel whose table shows them */
    RecordTableModel(MainPanel owner, Object[][] rows, Object[] columnNames) {
        super(rows, columnNames);
    }
}
