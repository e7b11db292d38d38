/*
 * Calls the import dialog's refreshImport whenever the component this listener is added to becomes
 * visible.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Shows the import's files as they are each time its dialog is shown. */
class ImportComponentListener extends ComponentAdapter {

    private final ImportDialog2 dialog;

    ImportComponentListener(ImportDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent event) {
        dialog.refreshImport();
    }
}
