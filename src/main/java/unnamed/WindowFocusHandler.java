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

    /** @param project the project of the frame, whose window manager is the active one */
    WindowFocusHandler(WaypointFrame frame, Project3 project) {
        this(frame);
    }
}
