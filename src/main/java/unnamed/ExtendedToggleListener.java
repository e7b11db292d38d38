/*
 * While the ticked box is on, adds the connection panel's extended controls to its date section;
 * unticking removes them.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** Shows the extended controls of a connection panel while its box is ticked. */
class ExtendedToggleListener implements ActionListener {

    private final ConnectionPanel panel;

    ExtendedToggleListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event's source must be a button, or the cast throws.
        if (((AbstractButton) event.getSource()).isSelected()) {
            // The MigLayout constraints make the extended panel span the row, grow across it and
            // end the row.
            panel.dateSection.add(panel.extendedPanel, "span, growx, wrap");
        } else {
            panel.dateSection.remove(panel.extendedPanel);
        }
        panel.validate();
        // The layout is revalidated and the window packed so it grows or shrinks to fit.
        panel.pack();
    }
}
