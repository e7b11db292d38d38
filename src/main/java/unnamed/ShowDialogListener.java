/*
 * Makes the panel's preview dialog visible on each action; a dialog that is already visible stays
 * shown.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the preview of a connection panel. */
class ShowDialogListener implements ActionListener {

    private final ConnectionPanel panel;

    ShowDialogListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.previewDialog.setVisible(true);
    }
}
