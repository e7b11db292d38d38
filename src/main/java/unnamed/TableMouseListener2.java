package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the file of the import's row that is double-clicked. */
class TableMouseListener2 extends MouseAdapter {

    private final ImportController controller;

    TableMouseListener2(ImportController controller) {
        this.controller = controller;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        int row = controller.table.rowAtPoint(event.getPoint());
        if (event.getClickCount() == 2 && row >= 0) {
            controller.openEntry(controller.getEntry(row));
        }
    }
}
