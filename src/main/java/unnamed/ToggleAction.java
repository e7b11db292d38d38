/*
 * Toolbar action that flips the fit-width setting of the toolbar's owner and then calls
 * updateView.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction extends AbstractAction {
    final ToolbarPanel owner;

    ToggleAction(final ToolbarPanel toolbar, final String string) {
        super(string);
        this.owner = toolbar;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.owner.setFitWidth(!this.owner.owner.isFitWidth());
        // Runs after the setter, so updateView sees the flipped fit-width value.
        this.owner.owner.updateView();
    }
}
