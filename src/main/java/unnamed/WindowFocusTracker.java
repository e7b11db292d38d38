/*
 * Adds nothing to FocusRefresher; the frame and project pass straight through.
 */
package unnamed;

/** Gives a trail editor the program's keys while it has the focus. */
class WindowFocusTracker extends FocusRefresher {

    WindowFocusTracker(TrailEditorFrame frame, Project3 project) {
        super(frame, project);
    }
}
