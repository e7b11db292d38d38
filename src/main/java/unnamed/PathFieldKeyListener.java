/*
 * On every key release, asks the import dialog to check its import button again, so any kind of
 * edit in the path field is noticed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Keeps the import button of an import dialog enabled while its path field names a file that is there. */
class PathFieldKeyListener extends KeyAdapter {

    private final ImportDialog dialog;

    PathFieldKeyListener(ImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        dialog.updateImportButton();
    }
}
