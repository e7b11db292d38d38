/*
 * Enables the connection panel's schema combo box and export button on every action event; it only
 * ever enables them, and reaches the fields directly through package access.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The second mode of a connection panel's extended controls: the schema is chosen, and the preview can be shown. */
class RadioToggleListener implements ActionListener {

    private final ConnectionPanel panel;

    RadioToggleListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.schemaCombo.setEnabled(true);
        panel.exportButton.setEnabled(true);
    }
}
