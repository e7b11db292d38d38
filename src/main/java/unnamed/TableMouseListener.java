/*
 * Relays each of the five mouse callbacks unchanged to the frame it wraps, which is itself a
 * MouseListener; the subclasses only fix which frame type they accept.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/** Hands the mouse events of a frame's table on to the frame. */
class TableMouseListener implements MouseListener {

    /**
     * Typed as MouseListener, so any frame that implements it can be wrapped and gets every event
     * exactly as the table sent it.
     */
    private final MouseListener frame;

    TableMouseListener(MouseListener frame) {
        this.frame = frame;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        frame.mouseClicked(event);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        frame.mousePressed(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        frame.mouseReleased(event);
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        frame.mouseEntered(event);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        frame.mouseExited(event);
    }
}
