/*
 * A Swing action, labelled with the given text, that moves the toolbar's owner to its next page
 * when fired.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the node after the one shown. */
class NextPageAction extends AbstractAction {
    final ToolbarPanel owner;

    NextPageAction(final ToolbarPanel toolbar, final String string) {
        super(string);
        this.owner = toolbar;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Reaches the owner through the toolbar, so the toolbar's owner must be set before the
        // action fires.
        this.owner.owner.nextPage();
    }
}
