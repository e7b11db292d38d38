/*
 * Routes a close request from the window frame to the settings dialog's confirmClose; the listener
 * does nothing else.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Asks whether to keep the changes of the settings dialog where it is closed. */
class WindowCloseListener extends WindowAdapter {

    final SettingsDialog2 dialog;

    WindowCloseListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.confirmClose();
    }
}
