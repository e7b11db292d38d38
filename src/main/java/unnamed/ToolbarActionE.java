/*
 * Reads the listener's repeat flag, sets its opposite, and then selects button E exactly when
 * repeats are now on. The button therefore mirrors the listener's state rather than its own click.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** The timer frame's button that tells whether the refresh of the view is repeated, or made once: it switches that. */
class ToolbarActionE extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final TimerFrame frame;

    ToolbarActionE(TimerFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        boolean repeats = !frame.listener.isRepeats();
        frame.listener.setRepeats(repeats);
        frame.toolButtonE.setSelected(repeats);
    }
}
