/*
 * Wraps JXTable with helpers for a points model and for saving and restoring its sort keys. The
 * owner-taking constructor accepts any model and ignores the owner. getTableModel casts to
 * FieldTableModel, so it and the helpers built on it throw ClassCastException for other models.
 */
package unnamed;

import java.util.List;

import javax.swing.RowSorter;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/** A table of rows: of an item's points, or of the rows of a frame's own model. */
public class ItemTable extends JXTable {

    private static final long serialVersionUID = 1L;

    /** A table of points. */
    ItemTable() {
        super(new FieldTableModel());
    }

    /**
     * A table of the frame's rows.
     * @param owner the frame whose table it is
     */
    ItemTable(AddItemFrame owner, TableModel model) {
        super(model);
    }

    JXTable getTable() {
        return this;
    }

    FieldTableModel getTableModel() {
        return (FieldTableModel) getModel();
    }

    FieldTableModel getItemModel() {
        return getTableModel();
    }

    void addItem(Field item) {
        getTableModel().addItem(item);
    }

    List<Field> getItems() {
        return getTableModel().items;
    }

    /** The column's cells can't be changed any more. */
    void disableColumn(int index) {
        getColumnExt(index).setEditable(false);
    }

    /** How the rows are sorted. */
    List<? extends RowSorter.SortKey> getTableState() {
        // Without a row sorter there are no sort keys, so an empty list comes back.
        return getRowSorter() == null ? List.of() : getRowSorter().getSortKeys();
    }

    void setTableState(List<? extends RowSorter.SortKey> state) {
        // Without a sorter, the saved state is dropped.
        if (getRowSorter() != null) {
            getRowSorter().setSortKeys(state);
        }
    }

    /** Shows the rows as they are now. */
    void refresh() {
        // Tells the table that all rows may have changed.
        getTableModel().fireTableDataChanged();
    }
}
