/*
 * Runs the frame's listener once, right away, through its run() method. This action leaves the
 * selection of the start and stop buttons as it is.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The timer frame's button that refreshes the view now. */
class ToolbarActionC extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final TimerFrame frame;

    ToolbarActionC(TimerFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        frame.listener.run();
    }
}
