/*
 * Column 0 reports Boolean, so a JTable shows it as a check box, and it is the only editable
 * column; the others stay read-only.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

/** The batch converter's results: a row a converted file, chosen for the export by its first column. */
class ResultTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1L;
    final BatchConverter owner;

    ResultTableModel(BatchConverter owner, Object[][] rows, String[] columns) {
        super(rows, columns);
        this.owner = owner;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 0;
    }
}
