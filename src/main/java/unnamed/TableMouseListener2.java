/*
 * Handles the import table's mouse actions through its controller. A double-click on a row opens
 * that row's entry. A popup trigger on a row shows a menu to include, ignore, replace in project
 * or delete the file. The trigger is checked on both press and release because platforms differ on
 * which one triggers a popup. Every menu action runs its controller call and then refreshes the
 * table.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Opens the file of the import's row that is double-clicked; a popup on a row offers the actions on its file: take it
 * in or leave it out of the import, take it into the project in place of the one there, or delete it.
 */
class TableMouseListener2 extends MouseAdapter {

    private final ImportController controller;

    TableMouseListener2(ImportController controller) {
        this.controller = controller;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        // rowAtPoint gives -1 outside the rows, which is why row >= 0 is checked here and for the
        // popup.
        int row = controller.table.rowAtPoint(event.getPoint());
        if (event.getClickCount() == 2 && row >= 0) {
            // Only a click counted exactly 2 opens the entry, so a third quick click does not open
            // it again.
            controller.openEntry(controller.getEntry(row));
        }
    }

    @Override
    public void mousePressed(MouseEvent event) {
        showActions(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        showActions(event);
    }

    private void showActions(MouseEvent event) {
        int row = controller.table.rowAtPoint(event.getPoint());
        if (!event.isPopupTrigger() || row < 0) {
            return;
        }
        // The entry is fixed when the menu opens, so the chosen action applies to that row's
        // entry.
        FileEntry entry = controller.getEntry(row);
        JPopupMenu menu = new JPopupMenu();
        addItem(menu, "Include", () -> controller.applyAction(entry, 1));
        addItem(menu, "Ignore", () -> controller.applyAction(entry, 3));
        addItem(menu, "Replace in project", () -> controller.resolveConflict(entry));
        addItem(menu, "Delete file", () -> {
            // Deleting first removes the file, then ends the import with false, and only then does
            // addItem refresh the table.
            controller.deleteFile(entry);
            controller.finishImport(false);
        });
        menu.show(event.getComponent(), event.getX(), event.getY());
    }

    private void addItem(JPopupMenu menu, String key, Runnable action) {
        // The key is looked up through Messages, so the text shown comes from the messages rather
        // than the key itself.
        JMenuItem item = new JMenuItem(Messages.get(key));
        item.addActionListener(event -> {
            // The table is refreshed after every action, so rows show what the action changed.
            action.run();
            controller.refreshTable();
        });
        menu.add(item);
    }
}
