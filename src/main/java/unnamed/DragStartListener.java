/*
 * Stores the window-relative point of a mouse press in the shared dragOrigin and clears it on
 * release, which is what DragMoveListener reads while dragging.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Starts dragging the splash window: keeps the point where it was grabbed. */
class DragStartListener extends MouseAdapter {

    /** @param frame the splash window, which the listener is added to */
    DragStartListener(SplashFrame frame) {
    }

    @Override
    public void mousePressed(MouseEvent event) {
        SplashFrame.dragOrigin = event.getPoint();
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        // Clearing the point means a later drag with no fresh press does not move the window.
        SplashFrame.dragOrigin = null;
    }
}
