/*
 * Calls restart() on the frame's listener, then selects the start button and clears the stop
 * button. This is the same button state that the start action sets, so both actions read as
 * running.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The timer frame's button that starts the refresh of the view anew, a whole interval from now. */
class ToolbarActionD extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final TimerFrame frame;

    ToolbarActionD(TimerFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.listener.restart();
        frame.toolButtonA.setSelected(true);
        frame.toolButtonB.setSelected(false);
    }
}
