/*
 * Registers a key handler with a window manager while the window has focus, and removes it when
 * focus leaves. The manager is looked up at every event, not when the handler is made, so a
 * project manager or active manager set up later is still found.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Optional;

/**
 * Gives a window's keys to its handler while the window has the focus, through the window manager
 * of the window's project, or the active one where no project is given.
 */
class WindowFocusHandler extends WindowAdapter {

    private final KeyHandler handler;
    private final Project3 project;

    WindowFocusHandler(KeyHandler handler) {
        this(handler, null);
    }

    WindowFocusHandler(KeyHandler handler, Project3 project) {
        this.handler = handler;
        this.project = project;
    }

    private Optional<WindowManager> manager() {
        // With no project, the static active manager is used. A project whose manager is null
        // yields an empty result, so the event is ignored.
        return project == null ? WindowManager.getActive() : Optional.ofNullable(project.getWindowManager());
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        manager().ifPresent(manager -> manager.addKeyHandler(handler));
    }

    @Override
    public void windowLostFocus(WindowEvent event) {
        manager().ifPresent(manager -> manager.removeKeyHandler(handler));
    }
}
