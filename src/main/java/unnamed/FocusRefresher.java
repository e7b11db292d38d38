/*
 * Passes the window and the project to WindowFocusHandler unchanged and adds no behaviour of its
 * own.
 */
package unnamed;

/** Gives a plan window the program's keys while it has the focus, through the window manager of its project. */
class FocusRefresher extends WindowFocusHandler {

    FocusRefresher(KeyHandler window, Project3 project) {
        super(window, project);
    }
}
