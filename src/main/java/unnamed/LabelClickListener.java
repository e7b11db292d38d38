/*
 * Calls the dialog's refresh on every click on the label it is attached to.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Checks the project dialog's choices again when its label is clicked. */
class LabelClickListener extends MouseAdapter {

    final ProjectDialog owner;

    LabelClickListener(ProjectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.refresh();
    }
}
