/*
 * Runnable that opens a project, adds a new trail built from the number 1 and an empty string, and
 * then shows a waypoint frame for that trail. The trail is added to the project before the frame
 * is built.
 */
package unnamed;

/** Starts the waypoint frame on the event thread: it shows the waypoints of the first trail of a new project, made empty. */
class WaypointFrameLauncher implements Runnable {

    @Override
    public void run() {
        Project3 project = Project3.open();
        ItemEntry trail = new ItemEntry(project, 1, "");
        project.addTrail(trail);
        WaypointFrame frame = new WaypointFrame(project, trail);
        frame.setVisible(true);
    }
}
