/*
 * Hides the panel with setVisible(false) when the action fires; the panel is not removed or
 * disposed, so it can be shown again.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes a connection panel. */
class FirstButtonListener implements ActionListener {

    private final ConnectionPanel panel;

    FirstButtonListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.setVisible(false);
    }
}
