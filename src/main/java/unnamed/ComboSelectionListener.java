/*
 * On each action, resets a connection panel's field and key boxes to their first entries and hides
 * its status label.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/** Sets a connection panel's boxes of the field and the key back to their first entries, and hides the status. */
class ComboSelectionListener implements ActionListener {

    private final ConnectionPanel panel;

    ComboSelectionListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        for (JComboBox<?> box : new JComboBox<?>[] {panel.fieldCombo, panel.keyCombo}) {
            // An empty box is skipped, because JComboBox throws when asked to select index 0 with
            // no items.
            if (box.getItemCount() > 0) {
                box.setSelectedIndex(0);
            }
        }
        panel.statusLabel.setVisible(false);
    }
}
