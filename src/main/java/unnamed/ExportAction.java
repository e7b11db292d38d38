/*
 * Shows an information dialog over the file tool's component, with the tool's title text as the
 * message and its label as the dialog title.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** Shows what the file tool is: its title under its name. */
class ExportAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final FileToolPanel owner;

    ExportAction(FileToolPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(owner.getComponent(), owner.getTitleText(), owner.getLabel(),
                JOptionPane.INFORMATION_MESSAGE);
    }
}
