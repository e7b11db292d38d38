/*
 * Defines a toolbar action that, when fired, tells the toolbar's owner to show two pages at once.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows two nodes at a time. */
class TwoPageAction extends AbstractAction {
    final ToolbarPanel owner;

    TwoPageAction(final ToolbarPanel toolbar, final String string) {
        super(string);
        this.owner = toolbar;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Reaches the owner through the toolbar, so the toolbar's owner must be set before the
        // action fires.
        this.owner.owner.setPagesShown(2);
    }
}
