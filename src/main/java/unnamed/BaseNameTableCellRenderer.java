/*
 * Renders table cells that hold file paths by reusing the default renderer with shortened text.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.io.FilenameUtils;

/** Shows a file's path as its name without the extension; the tooltip shows the whole path. */
class BaseNameTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused, int row,
            int column) {
        // A null cell becomes an empty string, so both the text and the tooltip are blank.
        String path = value == null ? "" : value.toString();
        // getBaseName drops the folders and the last extension: a/b/model.tar.gz shows model.tar.
        super.getTableCellRendererComponent(table, FilenameUtils.getBaseName(path), selected, focused, row, column);
        setToolTipText(path);
        return this;
    }
}
