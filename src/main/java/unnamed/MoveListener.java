/*
 * Turns a press on a navigation button into one move of the toolbar's viewer, in the direction the
 * listener was built with.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Moves the view of the navigation toolbar a step in the direction of the button pressed. */
class MoveListener extends MouseAdapter {

    final NavigationToolbar toolbar;
    private final MoveDirection direction;

    MoveListener(NavigationToolbar toolbar, MoveDirection direction) {
        this.toolbar = toolbar;
        this.direction = direction;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Acts on the press rather than on a click, so the move happens as soon as the button goes
        // down, once per press.
        toolbar.viewer.move(direction);
    }
}
