/*
 * Calls the import dialog's cancelAndClose when the user closes its window.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the import and closes its dialog when its window is closed. */
class ImportWindowListener extends WindowAdapter {

    private final ImportDialog2 dialog;

    ImportWindowListener(ImportDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        dialog.cancelAndClose();
    }
}
