/*
 * A Swing action with the given label that moves to the previous page through the toolbar's owner.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the node before the one shown. */
class PrevPageAction extends AbstractAction {
    final ToolbarPanel owner;

    PrevPageAction(final ToolbarPanel toolbar, final String string) {
        super(string);
        this.owner = toolbar;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The call goes through the toolbar's own owner field, and that object does the paging.
        this.owner.owner.previousPage();
    }
}
