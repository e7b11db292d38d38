/*
 * Shows or hides a connection panel's field, key, apply, reset and hint controls together,
 * following the selection of the box that fires the event, then resizes the panel to fit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/** Shows the controls that join a field of a connection panel's connection to a key of its source while its box is ticked. */
class CheckboxToggleListener2 implements ActionListener {

    private final ConnectionPanel panel;

    CheckboxToggleListener2(ConnectionPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The event source is cast to a button, so the listener suits only buttons such as a check
        // box.
        boolean shown = ((AbstractButton) event.getSource()).isSelected();
        for (JComponent component : new JComponent[] {panel.fieldCombo, panel.keyCombo, panel.applyButton,
                panel.resetButton, panel.hintLabel}) {
            component.setVisible(shown);
        }
        // Packing lets the panel's window grow or shrink to fit the controls that are now shown or
        // hidden.
        panel.pack();
    }
}
