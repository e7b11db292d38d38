package unnamed;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 * Asks for a password in a modal OK/Cancel dialog over the parent window, titled with the look and
 * feel's input dialog title. Only OK returns the text; closing the window counts as cancelling.
 */
class PasswordDialog {

    private final Window parent;

    PasswordDialog(Window parent) {
        this.parent = parent;
    }

    /** The password typed, or null when the user cancels. */
    String askPassword() {
        JPasswordField field = new JPasswordField(20);
        int answer = JOptionPane.showConfirmDialog(parent, field, UIManager.getString("OptionPane.inputDialogTitle"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        return answer == JOptionPane.OK_OPTION ? new String(field.getPassword()) : null;
    }
}
