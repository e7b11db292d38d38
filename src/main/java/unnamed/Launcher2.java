/*
 * Opens a project, gives it to a new WaypointEditor with a null second argument, then packs and
 * shows the editor.
 */
package unnamed;

/** Starts the waypoint editor on the event thread, for a new route of a new project. */
class Launcher2 implements Runnable {

    @Override
    public void run() {
        WaypointEditor editor = new WaypointEditor(Project3.open(), null);
        editor.pack();
        editor.setVisible(true);
    }
}
