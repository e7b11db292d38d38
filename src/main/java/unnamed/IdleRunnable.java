/*
 * Marks the settings as initialized before building anything, then opens a new project and shows a
 * trail editor window on it.
 */
package unnamed;

/** Starts the trail editor on the event thread, for a new trail of a new project. */
class IdleRunnable implements Runnable {

    @Override
    public void run() {
        Settings.setInitialized(true);
        TrailEditorFrame frame = new TrailEditorFrame(Project3.open(), null);
        frame.setVisible(true);
    }
}
