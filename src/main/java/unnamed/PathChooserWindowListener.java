/*
 * Sends a click on the window's close button to the dialog's cancelWithConfirm, which then decides
 * what happens.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the path chooser when its window is closed, asking first where it changed. */
class PathChooserWindowListener extends WindowAdapter {

    private final PathChooserDialog dialog;

    PathChooserWindowListener(PathChooserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        dialog.cancelWithConfirm();
    }
}
