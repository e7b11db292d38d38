/*
 * Pops up an information dialog over its owner, titled with the owner's title, whose text the
 * owner builds anew on every press.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The help button of a {@link BaseFrame}: shows the frame's status text. */
class FrameAction extends AbstractAction {

    final BaseFrame owner;

    FrameAction(BaseFrame owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        JOptionPane.showMessageDialog(owner, owner.buildStatusText(), owner.getTitle(), JOptionPane.INFORMATION_MESSAGE);
    }
}
