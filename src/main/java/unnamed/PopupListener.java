/*
 * Shows the given popup menu at the mouse position whenever an event on a listened component is
 * the platform's popup trigger.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Opens a popup menu where the mouse asks for one over a component. */
class PopupListener extends MouseAdapter {

    private final JPopupMenu popupMenu;

    PopupListener(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        showIfAsked(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        showIfAsked(event);
    }

    private void showIfAsked(MouseEvent event) {
        // Both press and release are checked because platforms differ in which of the two is the
        // trigger. The menu appears at the event's coordinates within its component.
        if (event.isPopupTrigger()) {
            popupMenu.show(event.getComponent(), event.getX(), event.getY());
        }
    }
}
