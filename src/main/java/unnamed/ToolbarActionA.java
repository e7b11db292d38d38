/*
 * Starts the frame's listener, then selects the start button and clears the stop button, so the
 * pair of toggle buttons shows the running state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The timer frame's button that starts the refresh of the view. */
class ToolbarActionA extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final TimerFrame frame;

    ToolbarActionA(TimerFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.listener.start();
        frame.toolButtonA.setSelected(true);
        frame.toolButtonB.setSelected(false);
    }
}
