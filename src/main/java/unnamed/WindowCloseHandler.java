/*
 * Window listener that turns a close by the window frame into a call to the result dialog's
 * cancel, so both ways out share one path.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the result dialog when its window is closed. */
class WindowCloseHandler extends WindowAdapter {

    private final ResultDialog dialog;

    WindowCloseHandler(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        dialog.cancel();
    }
}
