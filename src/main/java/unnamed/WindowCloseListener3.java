/*
 * Sends a close request from the window frame to the activation dialog's closeDialog, so both ways
 * of closing share its handling.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the activation dialog the same way as its close button when its window is closed. */
class WindowCloseListener3 extends WindowAdapter {

    private final ActivationDialog dialog;

    WindowCloseListener3(ActivationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        dialog.closeDialog();
    }
}
