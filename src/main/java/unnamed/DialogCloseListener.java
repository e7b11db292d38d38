/*
 * Makes closing the key-entry window from its title bar act the same as pressing the dialog's
 * cancel.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the key entry when its window is closed. */
class DialogCloseListener extends WindowAdapter {

    private final KeyEntryDialog dialog;

    DialogCloseListener(KeyEntryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        dialog.cancel();
    }
}
