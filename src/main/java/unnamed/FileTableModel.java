/*
 * A table model over a list of AppInfo rows whose columns are the Column enum's constants, in
 * their order. It makes and owns the JTable that shows it. Every change to the list goes through a
 * method that fires the matching table event, and refresh repaints values that changed inside the
 * rows.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/** The scan windows' table of files: a row a scan, in the columns of {@link Column}, shown in its own table. */
class FileTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private final List<AppInfo> entries = new ArrayList<>();
    /**
     * The table is built with this model, so each model has exactly one table.
     */
    private final JTable table = new JTable(this);

    JTable getTable() {
        return table;
    }

    /** Hides the column: it stays in the table, with no width. */
    void hideColumn(int index) {
        TableColumn column = table.getColumnModel().getColumn(index);
        // The minimum goes to zero first because TableColumn keeps the maximum at least as large
        // as the minimum. In the other order the maximum would stay at the old minimum.
        column.setMinWidth(0);
        column.setMaxWidth(0);
        column.setPreferredWidth(0);
    }

    /** The row at the index, or null where there is none. */
    AppInfo getEntry(int index) {
        // An index of -1, which JTable gives where nothing is selected, yields null.
        return index >= 0 && index < entries.size() ? entries.get(index) : null;
    }

    int getEntryCount() {
        return entries.size();
    }

    void addEntry(AppInfo entry) {
        entries.add(entry);
        fireTableRowsInserted(entries.size() - 1, entries.size() - 1);
    }

    void removeEntry(int index) {
        // An index out of range throws from List.remove before any event is fired.
        entries.remove(index);
        fireTableRowsDeleted(index, index);
    }

    void clearEntries() {
        entries.clear();
        fireTableDataChanged();
    }

    /** Shows the rows' values as they are now, on the event thread; the selection stays. */
    void refresh() {
        if (!SwingUtilities.isEventDispatchThread()) {
            // Called from another thread, the call is queued on the event thread and this one
            // returns at once.
            SwingUtilities.invokeLater(this::refresh);
        } else if (!entries.isEmpty()) {
            // Updating rows, unlike fireTableDataChanged, keeps the selection. An empty list is
            // skipped because the range 0 to -1 holds no rows.
            fireTableRowsUpdated(0, entries.size() - 1);
        }
    }

    /** Another row that has the value in the column, or null. */
    AppInfo findDuplicate(String value, int column, AppInfo row) {
        for (AppInfo entry : entries) {
            // Values are compared as text: String.valueOf turns a null value into "null", so a
            // search for "null" finds rows with no value. The column index must lie within
            // Column.values().
            if (entry != row && String.valueOf(entry.getValue(Column.values()[column])).equals(value)) {
                return entry;
            }
        }
        return null;
    }

    /** The number of rows of the kinds. */
    int countOf(Set<FileTypes> types) {
        // With FileTypes.scanTypes() this counts the PTX and E57RGBBW rows.
        return (int) entries.stream().filter(entry -> types.contains(entry.getFileTypes())).count();
    }

    @Override
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public int getColumnCount() {
        return Column.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return Column.values()[column].name();
    }

    @Override
    public Object getValueAt(int row, int column) {
        return entries.get(row).getValue(Column.values()[column]);
    }
}
