/*
 * Window listener for two frame types: each constructor binds that frame's confirmExit, and a
 * close request from the window frame simply runs it.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a frame by its window's frame asks, as its exit button does, before the program ends. */
class WindowCloser extends WindowAdapter {

    private final Runnable exit;

    WindowCloser(DiskSpaceFrame frame) {
        exit = frame::confirmExit;
    }

    WindowCloser(MainWindow2 frame) {
        exit = frame::confirmExit;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        exit.run();
    }
}
