/*
 * A toolbar action that flips the continuous display mode of the toolbar's owner.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the nodes one after another, or each alone. */
class ContinuousAction extends AbstractAction {
    final ToolbarPanel owner;

    ContinuousAction(final ToolbarPanel toolbar, final String string) {
        super(string);
        this.owner = toolbar;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // Reads the current state and sets the opposite, so each trigger alternates.
        this.owner.owner.setContinuous(!this.owner.owner.isContinuousEnabled());
    }
}
