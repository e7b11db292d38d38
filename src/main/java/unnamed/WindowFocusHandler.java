package unnamed;

/** Gives a waypoint frame the program's keys while it has the focus. */
class WindowFocusHandler extends FocusRefresher {

    WindowFocusHandler(WaypointFrame frame, Project3 project) {
        super(frame, project);
    }
}
