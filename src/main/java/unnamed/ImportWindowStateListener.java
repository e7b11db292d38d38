/*
 * Calls the import dialog's loadPath when the watched window opens. Swing sends windowOpened only
 * the first time a window is shown.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Reads the import's folder again each time the import dialog opens. */
class ImportWindowStateListener extends WindowAdapter {

    private final ImportDialog2 dialog;

    ImportWindowStateListener(ImportDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowOpened(WindowEvent event) {
        dialog.loadPath();
    }
}
