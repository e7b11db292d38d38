/*
 * Backs a JTable with a list of Field points, one row each. Columns follow the order of the
 * Columns enum, whose constants are looked up by ordinal. TYPES gives each column's class in the
 * same order, so TYPES and Columns must stay in step. Rows of points that are not user-defined are
 * read-only, and even in editable rows the id and type columns ignore edits.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The points of an item's list, a row each, in the columns of {@link Columns}. */
class FieldTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * One class per column by position: active, id, name, x, y, z, comment and edit mode. A new
     * Columns constant needs an entry here at the same index.
     */
    private static final Class<?>[] TYPES = {Boolean.class, Integer.class, String.class, Double.class, Double.class,
        Double.class, String.class, ItemType.class};
    final List<Field> items = new ArrayList<>();

    /** The point of the row, or null where there is none. */
    Field getItem(int row) {
        return row >= 0 && row < items.size() ? items.get(row) : null;
    }

    void addItem(Field item) {
        // Ids are the 1-based list size at the time of adding, and removal does not renumber. For
        // example, with ids 1, 2, 3, removing row 0 leaves 2 and 3, and the next add gets id 3.
        item.id = items.size() + 1;
        items.add(item);
        fireTableRowsInserted(items.size() - 1, items.size() - 1);
    }

    void removeItem(int row) {
        // The row must be in range; otherwise List.remove throws before any event is fired.
        items.remove(row);
        fireTableRowsDeleted(row, row);
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return TYPES.length;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return TYPES[column];
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Editability is decided per row from the point's type; the column is not consulted.
        return items.get(row).isEditable();
    }

    @Override
    public Object getValueAt(int row, int column) {
        Field item = items.get(row);
        // Columns.values()[column] maps by ordinal; a column past the enum's end throws
        // ArrayIndexOutOfBoundsException.
        return switch (Columns.values()[column]) {
            case activeColumn -> item.active;
            case idColumn -> item.id;
            case nameColumn -> item.name;
            case XColumn -> item.x;
            case YColumn -> item.y;
            case ZColumn -> item.z;
            case commentColumn -> item.comment;
            case editModeColumn -> item.type;
        };
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        Field item = items.get(row);
        switch (Columns.values()[column]) {
            // Each cast relies on the value having the class that TYPES gives the column; a value
            // of another class throws ClassCastException.
            case activeColumn -> item.active = (Boolean) value;
            case nameColumn -> item.name = (String) value;
            case XColumn -> item.x = (Double) value;
            case YColumn -> item.y = (Double) value;
            case ZColumn -> item.z = (Double) value;
            case commentColumn -> item.comment = (String) value;
            // The id and edit-mode columns are not writable. Returning here skips the update event
            // as well.
            default -> {
                return;
            }
        }
        fireTableCellUpdated(row, column);
    }
}
