/*
 * A Swing action named by the given text that calls firstPage on the owner of its toolbar panel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the first node. */
class FirstPageAction extends AbstractAction {
    final ToolbarPanel owner;

    FirstPageAction(final ToolbarPanel toolbar, final String string) {
        super(string);
        this.owner = toolbar;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.owner.firstPage();
    }
}
