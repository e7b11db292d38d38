/*
 * An action that carries the given name and, when run, asks the file tool panel to refresh its
 * views.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Lays the file tool's views out anew. */
class EditListener extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final FileToolPanel owner;

    EditListener(FileToolPanel owner, String name) {
        // The name is passed to AbstractAction, which uses it as the action's name.
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.refreshPanel();
    }
}
