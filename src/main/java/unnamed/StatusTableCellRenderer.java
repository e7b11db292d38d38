/*
 * Colours a cell's text by the file state it shows, on top of the default rendering: new is green,
 * outdated orange, deleted or failed red, and any other value takes the table's own foreground.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows the state of an import's file in the colour of what the import does with it. */
class StatusTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row,
            int column) {
        // The default renderer sets the text and the selection colours first; the renderer returns
        // itself, as the default one does.
        super.getTableCellRendererComponent(table, value, selected, focused, row, column);
        if (!selected) {
            // DefaultTableCellRenderer keeps the last colour set as its unselected foreground, so
            // every other value must be set back to the table's colour. Selected rows keep the
            // selection colour.
            setForeground(value == FileState.NEW ? new Color(0, 128, 0)
                    : value == FileState.OUTDATED ? new Color(200, 120, 0)
                    : value == FileState.DELETED || value == FileState.ERROR ? Color.RED : table.getForeground());
        }
        return this;
    }
}
