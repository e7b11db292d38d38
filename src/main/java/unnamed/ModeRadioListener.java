/*
 * When its radio button is chosen, disables the panel's schema combo and export button; it only
 * ever disables them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The first mode of a connection panel's extended controls: the schema and the export of the preview are not used. */
class ModeRadioListener implements ActionListener {

    private final ConnectionPanel panel;

    ModeRadioListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        panel.schemaCombo.setEnabled(false);
        panel.exportButton.setEnabled(false);
    }
}
