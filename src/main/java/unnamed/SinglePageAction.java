/*
 * On each action, sets the number of pages shown by the toolbar's owner to one; the given string
 * becomes the action's name.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows one node at a time. */
class SinglePageAction extends AbstractAction {
    final ToolbarPanel owner;

    SinglePageAction(final ToolbarPanel toolbar, final String string) {
        super(string);
        this.owner = toolbar;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.owner.setPagesShown(1);
    }
}
