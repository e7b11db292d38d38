/*
 * Stops the listener before hiding the frame, so the refresh does not go on behind a hidden
 * window. setVisible(false) hides the frame without disposing of it.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The timer frame's button that stops the refresh of the view and closes the frame. */
class ToolbarActionF extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final TimerFrame frame;

    ToolbarActionF(TimerFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.listener.stop();
        frame.setVisible(false);
    }
}
