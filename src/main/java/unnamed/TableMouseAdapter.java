/*
 * Forwards the mouse events of a waypoint frame's table to that frame, which is itself a mouse
 * listener.
 */
package unnamed;

/** Hands the mouse events of the table of a waypoint frame on to it. */
class TableMouseAdapter extends TableMouseListener {

    TableMouseAdapter(WaypointFrame frame) {
        super(frame);
    }
}
