/*
 * Each click only makes the panel's startDialog visible; that dialog belongs to the connection
 * panel and must exist before the first click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the dialog of the start time of a connection panel. */
class PanelButtonListener implements ActionListener {

    private final ConnectionPanel panel;

    PanelButtonListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.startDialog.setVisible(true);
    }
}
