/*
 * Forwards the mouse events of a trail editor frame's table to that frame through the base
 * listener.
 */
package unnamed;

/** Hands the mouse events of the table of a trail editor frame on to it. */
class TableCellClickListener extends TableMouseListener {

    TableCellClickListener(TrailEditorFrame frame) {
        super(frame);
    }
}
