/*
 * Reacts to presses in column 1 of the tree table, toggling the pressed leaf row's box and moving
 * the folder's link to that row. The handler remembers the linked row between presses, and the
 * whole change runs through the dialog's execute before the project is told that it changed.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Links a folder to the timeline row that its picker's boxes choose: a click on a row's box links the folder to that
 * row alone, or unlinks it.
 */
class PickerMouseHandler extends MouseAdapter {

    private final JXTreeTable treeTable;
    private final FolderNode folder;
    private final Project3 project;
    private final FolderPickerDialog dialog;
    private LeafItem linked;

    /** @param linked the row that the folder is linked to, or null */
    PickerMouseHandler(JXTreeTable treeTable, FolderNode folder, Project3 project, LeafItem linked,
            FolderPickerDialog dialog) {
        this.treeTable = treeTable;
        this.folder = folder;
        this.project = project;
        this.linked = linked;
        this.dialog = dialog;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        int row = treeTable.rowAtPoint(event.getPoint());
        TreePath path = row < 0 ? null : treeTable.getPathForRow(row);
        // Presses outside any row, or outside the box column, are ignored.
        if (path == null || treeTable.columnAtPoint(event.getPoint()) != 1) {
            return;
        }
        SelectionNode node = (SelectionNode) path.getLastPathComponent();
        // Rows that cannot be selected, and rows whose item is not a LeafItem, are ignored.
        if (!node.isSelectable() || !(node.getItem() instanceof LeafItem leaf)) {
            return;
        }
        // The new state is worked out from the box as it is at the press, before the dialog runs
        // the change.
        boolean selected = !node.isSelected();
        dialog.execute(() -> {
            if (linked != null) {
                linked.getLinkedFolders().remove(folder);
                // Every box is cleared from the root down, so at most one row stays checked.
                uncheck(((FolderTreeModel) treeTable.getTreeTableModel()).getRootNode());
            }
            linked = selected ? leaf : null;
            if (selected) {
                leaf.getLinkedFolders().add(folder);
            }
            node.setSelected(selected);
            project.fireChanged();
        });
    }

    private static void uncheck(SelectionNode node) {
        node.setSelected(false);
        node.getChildren().forEach(PickerMouseHandler::uncheck);
    }
}
