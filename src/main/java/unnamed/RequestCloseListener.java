/*
 * When the window is closing, disposes the frame and then ends the JVM with status 0, whatever
 * other windows are still open.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Ends the dock program when its frame is closed. */
class RequestCloseListener extends WindowAdapter {

    private final ShellFrame frame;

    RequestCloseListener(ShellFrame frame) {
        this.frame = frame;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        frame.dispose();
        System.exit(0);
    }
}
