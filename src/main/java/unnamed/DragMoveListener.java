/*
 * Moves the splash window so that the point where it was grabbed stays under the mouse; the grab
 * point is kept by DragStartListener.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Moves the splash window, which has no title bar, with the mouse that drags it. */
class DragMoveListener extends MouseAdapter {

    private final SplashFrame frame;

    DragMoveListener(SplashFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        Point origin = SplashFrame.dragOrigin;
        // The origin is null when no press is held, and then dragging does nothing.
        if (origin != null) {
            Point mouse = event.getLocationOnScreen();
            // The grab point is inside the window, so the window's corner goes to the mouse's
            // screen position minus it; grabbed at (30,10) with the mouse at (500,300), the window
            // moves to (470,290).
            frame.setLocation(mouse.x - origin.x, mouse.y - origin.y);
        }
    }
}
