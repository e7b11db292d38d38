/*
 * An action that asks the owner of its ViewOptionsPanel to refresh each time it fires; the other
 * three constructor arguments go straight to ActionBase.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

class OwnerActionListener extends ActionBase
{
    final ViewOptionsPanel viewOptionsPanel;

    OwnerActionListener(ViewOptionsPanel viewOptionsPanel, Object o, String s, Component component) {
        super(o, s, component);
        this.viewOptionsPanel = viewOptionsPanel;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        // The owner is read from the panel when the event arrives, not stored at construction.
        viewOptionsPanel.owner.refresh();
    }
}
