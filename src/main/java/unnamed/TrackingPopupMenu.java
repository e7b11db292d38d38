/*
 * Popup menu that clears its owner's active-popup reference when hidden, but only if it is still
 * the active one.
 */
package unnamed;

import javax.swing.JPopupMenu;

class TrackingPopupMenu extends JPopupMenu {
    final PanelHost owner;

    TrackingPopupMenu(PanelHost panelHost) {
        this.owner = panelHost;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (!visible && owner.activePopup == this) {
            owner.activePopup = null;
        }
    }
}
