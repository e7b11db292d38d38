/*
 * Flips the program's shared actions on or off, using their current state; the owning file tool
 * panel is only stored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import benchmark.AppActions;

/** Switches the program's actions on or off from the file tool. */
class ExitAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final FileToolPanel owner;

    ExitAction(FileToolPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The current state is read through the static isActive, and the flipped value is set
        // through the shared instance.
        AppActions.instance().setActive(!AppActions.isActive());
    }
}
