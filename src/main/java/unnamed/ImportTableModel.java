/*
 * Adapts a list of FileEntry objects to a Swing table, with one row per entry and one column per
 * ImportColumn constant, each read from one getter of the entry. Only the selection column can be
 * edited. It is typed Boolean so JTable draws it as a check box, and an edit sets the entry's
 * included flag. The list is shared with the caller, so changes made to it show only after refresh
 * tells the table.
 */
package unnamed;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The files of the import, a row each, in the columns of {@link ImportColumn}; the first column chooses them. */
class ImportTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private final List<FileEntry> entries;

    ImportTableModel(List<FileEntry> entries) {
        this.entries = entries;
    }

    /** Shows the files as they are now. */
    void refresh() {
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return entries.size();
    }

    @Override
    public int getColumnCount() {
        return ImportColumn.values().length;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == ImportColumn.selectionColumn.getIndex() ? Boolean.class : Object.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == ImportColumn.selectionColumn.getIndex();
    }

    @Override
    public Object getValueAt(int row, int column) {
        FileEntry entry = entries.get(row);
        // The column index is mapped back to its constant by position, so column 0 is
        // selectionColumn. The switch covers every constant, so it needs no default.
        return switch (ImportColumn.values()[column]) {
            case selectionColumn -> entry.isIncluded();
            case stateColumn -> entry.getState();
            case fileNameColumn -> entry.getPathString();
            case nameColumn -> entry.getTitle();
            case originColumn -> entry.getOrigin();
            case dateColumn -> entry.getModifiedDate();
            // Shows the row index, not a value taken from the entry.
            case idColumn -> row;
            case chargeColumn -> entry.getSizeText();
            case projectNameColumn -> entry.getDocumentType() == null ? null : entry.getDocumentType().getName();
            case projectIdColumn -> entry.getRevision();
            case initialStateColumn -> entry.getReviewState();
            case originUserColumn -> entry.getCreatedBy();
            case originDateColumn -> entry.getCreated();
            case importedIdColumn -> entry.isTracked();
            case filteredColumn -> entry.isHidden();
            // True where the entry is not on disk.
            case refreshColumn -> !entry.isOnDisk();
            case ignoredColumn -> entry.isIgnored();
        };
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Any value other than Boolean.TRUE, null included, clears the flag. The column is not
        // checked here, since isCellEditable lets only the selection column be edited.
        entries.get(row).setIncluded(Boolean.TRUE.equals(value));
        fireTableCellUpdated(row, column);
    }
}
