/*
 * Toolbar action that flips the fit-page setting of the toolbar's owner; unlike the fit-width
 * action, it calls no updateView afterwards.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleXAction extends AbstractAction {
    final ToolbarPanel owner;

    ToggleXAction(final ToolbarPanel toolbar, final String string) {
        super(string);
        this.owner = toolbar;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.owner.setFitPage(!this.owner.owner.isFitPage());
    }
}
