/*
 * Popup menu that, when hidden while it is still its host's current popup, clears that reference
 * and releases the host's target.
 */
package unnamed;

import javax.swing.JPopupMenu;

class ReleasingPopupMenu extends JPopupMenu {
    final PopupMenuHost owner;

    ReleasingPopupMenu(PopupMenuHost host) {
        this.owner = host;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (!visible && this == owner.popupMenu) {
            owner.popupMenu = null;
            PopupMenuHost.getTarget(owner).release();
        }
    }
}
