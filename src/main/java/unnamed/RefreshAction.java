/*
 * Toolbar action that, when fired, calls reload on the object held in the owning ToolbarPanel's
 * owner field.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction {
    final ToolbarPanel owner;

    RefreshAction(final ToolbarPanel toolbar, final String string) {
        super(string);
        this.owner = toolbar;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.owner.reload();
    }
}
