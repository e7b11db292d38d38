/*
 * Ignores every action event it gets, so choosing the schema in a connection panel's box changes
 * nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** What choosing a schema in a connection panel does: there is one schema, so nothing. */
class EmptyActionListener implements ActionListener {

    /** @param panel the connection panel of the schema's box */
    EmptyActionListener(ConnectionPanel panel) {
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    }
}
