/*
 * Serves two roles: the clear button's action of a tool panel, and a table mouse listener for an
 * item frame. Each constructor fills only one of the owner and the frame.
 */
package unnamed;

import geom.Vector3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The clear button of a tool panel: ends its session and sets its direction to none; and what hands the clicks
 * on an item frame's table on to the frame.
 */
class ClickHandler extends TableMouseListener implements ActionListener {

    private final ToolPanel owner;

    /** @param name unused: the button takes its text from its factory */
    ClickHandler(ToolPanel owner, String name) {
        super(null);
        this.owner = owner;
    }

    ClickHandler(AddItemFrame frame) {
        super(frame);
        this.owner = null;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The session is stopped before the zero vector is applied to DIR3 with the final flag
        // true.
        owner.stopSession(false);
        owner.applyAxis(Axis.DIR3, new Vector3(), true);
    }
}
