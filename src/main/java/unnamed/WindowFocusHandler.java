package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Gives a window's keys to its handler while the window has the focus. */
class WindowFocusHandler extends WindowAdapter {

    private final KeyHandler handler;

    WindowFocusHandler(KeyHandler handler) {
        this.handler = handler;
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        WindowManager.getActive().ifPresent(manager -> manager.addKeyHandler(handler));
    }

    @Override
    public void windowLostFocus(WindowEvent event) {
        WindowManager.getActive().ifPresent(manager -> manager.removeKeyHandler(handler));
    }
}
