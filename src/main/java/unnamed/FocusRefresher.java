package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Gives a plan window the program's keys while it has the focus, through the window manager of its project. */
class FocusRefresher implements WindowFocusListener {

    private final KeyHandler window;
    private final Project3 project;

    FocusRefresher(KeyHandler window, Project3 project) {
        this.window = window;
        this.project = project;
    }

    @Override
    public void windowGainedFocus(WindowEvent event) {
        if (project != null && project.getWindowManager() != null) {
            project.getWindowManager().addKeyHandler(window);
        }
    }

    @Override
    public void windowLostFocus(WindowEvent event) {
        if (project != null && project.getWindowManager() != null) {
            project.getWindowManager().removeKeyHandler(window);
        }
    }
}
