/*
 * An action listener for the size check box: it enables or disables every child of the compression
 * panel to match the box, then lets the parent listener count the space again.
 */
package unnamed;

import java.awt.event.ActionEvent;

/** Enables the compression options while the size option is chosen, and counts the space again. */
class FlagSyncListener extends RefreshListener {

    FlagSyncListener(DiskSpaceFrame frame) {
        super(frame);
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // The panel is set before the recount, so the recount runs with the options already in
        // their new state.
        ComponentUtil.setChildrenEnabled(frame.comboPanel, frame.sizeCheckBox.isSelected());
        super.actionPerformed(event);
    }
}
