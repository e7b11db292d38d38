/*
 * A button action that disposes its message frame on every click, whatever the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the message frame once its message is taken. */
class MessageButtonListener implements ActionListener {

    final MessageFrame owner;

    MessageButtonListener(MessageFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.dispose();
    }
}
