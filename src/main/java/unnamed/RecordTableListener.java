/*
 * Adds nothing of its own; all behaviour comes from TableMouseListener.
 */
package unnamed;

/** Hands the mouse events of the table of a waypoint editor on to it. */
class RecordTableListener extends TableMouseListener {

    RecordTableListener(WaypointEditor frame) {
        super(frame);
    }
}
