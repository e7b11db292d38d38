/*
 * On a right-button press, moves the viewer to the next ViewSide in declaration order, wrapping
 * from the last to the first; other buttons are ignored.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Turns the view of the navigation toolbar to its next side where its first button is pressed with the right button. */
class Rotate3DListener extends MouseAdapter {

    final NavigationToolbar toolbar;

    Rotate3DListener(NavigationToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            ViewSide[] sides = ViewSide.values();
            // E.g. with four sides, ordinal 3 gives (3 + 1) % 4 = 0, the first side.
            toolbar.viewer.setViewSide(sides[(toolbar.viewer.getViewSide().ordinal() + 1) % sides.length]);
        }
    }
}
