/*
 * Calls the zoom panel's showWaitCursor when the pointer enters the listened component and its
 * resetMode when the pointer leaves, so every entry is paired with a reset.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand pointer over the view while the pointer is on a button of the zoom panel, and the default tool after. */
class LeftFirstButtonListener extends MouseAdapter {

    private final ZoomPanel panel;

    LeftFirstButtonListener(ZoomPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        panel.showWaitCursor();
    }

    @Override
    public void mouseExited(MouseEvent event) {
        panel.resetMode();
    }
}
