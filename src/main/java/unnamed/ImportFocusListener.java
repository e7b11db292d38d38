/*
 * Calls refreshImport on the import dialog each time the watched window gains the focus, the same
 * refresh ImportComponentListener runs when the dialog is shown.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Filters the import's files again when its dialog gets the focus back. */
class ImportFocusListener extends WindowAdapter {

    private final ImportDialog2 dialog;

    ImportFocusListener(ImportDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        dialog.refreshImport();
    }
}
