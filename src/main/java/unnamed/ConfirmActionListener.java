/*
 * On an action, looks up the panel's selected field and key names in its name maps. It then shows
 * them joined by an arrow in the panel's status label, for example "width → id".
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Joins the field chosen in a connection panel to the key chosen: the panel's status shows the two. */
class ConfirmActionListener implements ActionListener {

    private final ConnectionPanel panel;

    ConfirmActionListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        Field field = panel.fieldsByName.get((String) panel.fieldCombo.getSelectedItem());
        Field key = panel.keysByName.get((String) panel.keyCombo.getSelectedItem());
        // A selection that is null or not found in its map leaves the label as it was.
        if (field == null || key == null) {
            return;
        }
        panel.statusLabel.setText(field.getName() + " \u2192 " + key.getName());
        // The label may start hidden, so it is made visible each time a pair is shown.
        panel.statusLabel.setVisible(true);
    }
}
