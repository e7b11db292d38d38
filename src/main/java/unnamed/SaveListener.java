/*
 * Swing action that sends every firing straight to the file tool panel's saveFile, so a button or
 * menu item built from it saves through that panel.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Saves the file tool's workspace to a file. */
class SaveListener extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final FileToolPanel owner;

    SaveListener(FileToolPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.saveFile();
    }
}
