/*
 * A Swing action shown under the given name. Triggering it asks the owning panel to open files,
 * and the event itself is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Opens files in the file tool's workspace. */
class OpenListener extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final FileToolPanel owner;

    OpenListener(FileToolPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.openFiles();
    }
}
