/*
 * On an action from the panel's profile combo box, sets the environment's coordinate system to the
 * selected item.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Makes the coordinate system chosen in a colour panel's combo box the one that the environment shows points in. */
class PresetSelectListener implements ActionListener {

    private final ColorSettingsPanel panel;

    PresetSelectListener(ColorSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The selected item is cast to CoordSystem, so the box must hold only such items. An empty
        // selection passes null.
        Environment.getInstance().setCoordSystem((CoordSystem) panel.profileBox.getSelectedItem());
    }
}
