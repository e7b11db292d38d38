/*
 * Adds nothing to PopupListener and shows the menu on the same press and release triggers.
 */
package unnamed;

import javax.swing.JPopupMenu;

/** Opens a popup menu where the mouse asks for one over a component. */
class PopupTrigger extends PopupListener {

    PopupTrigger(JPopupMenu popupMenu) {
        super(popupMenu);
    }
}
