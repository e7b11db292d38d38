/*
 * Swing action that reads the rotated flag from the toolbar's owner and writes back its negation
 * on every firing, so two firings restore the starting state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Turns the node shown, or turns it back. */
class RotateAction extends AbstractAction {
    final ToolbarPanel owner;

    RotateAction(final ToolbarPanel toolbar, final String string) {
        super(string);
        this.owner = toolbar;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.owner.setRotated(!this.owner.owner.isRotated());
    }
}
