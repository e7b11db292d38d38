/*
 * Each click only makes the panel's endDialog visible; it works like the start-time listener and
 * uses the same connection panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the dialog of the end time of a connection panel. */
class PanelSecondButtonListener implements ActionListener {

    private final ConnectionPanel panel;

    PanelSecondButtonListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.endDialog.setVisible(true);
    }
}
