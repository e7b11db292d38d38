/*
 * A row filter for the import table that hides entries marked ignored, unless the import dialog
 * has its option for showing them turned on.
 */
package unnamed;

import javax.swing.RowFilter;

/** Leaves the ignored files out of the import's table, unless its dialog shows them. */
class ImportRowFilter extends RowFilter<ImportTableModel, Object> {

    private final ImportController controller;

    ImportRowFilter(ImportController controller) {
        this.controller = controller;
    }

    @Override
    public boolean include(Entry<? extends ImportTableModel, ? extends Object> row) {
        // For a table model, the row identifier is the model row index, given as an Integer.
        FileEntry entry = controller.getEntryAt((Integer) row.getIdentifier());
        ImportDialog2 dialog = controller.getProgressDialog();
        // Ignored files show only while a dialog exists with the ignored option on. Without a
        // dialog, they stay hidden.
        return !entry.isIgnored() || dialog != null && dialog.isIgnoredIncluded();
    }
}
