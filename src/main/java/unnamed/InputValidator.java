/*
 * Runs validateInput on the whole image import dialog each time the focus would leave one of its
 * fields.
 */
package unnamed;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/** Checks the fields of the image import when one of them is left: the start button is enabled where they hold a scan. */
class InputValidator extends InputVerifier {

    private final ImageImportDialog dialog;

    InputValidator(ImageImportDialog dialog) {
        this.dialog = dialog;
    }

    /** A field holds a number where it is one of the position's; the focus may leave it otherwise. */
    @Override
    public boolean verify(JComponent input) {
        // A NumberFormatException from validateInput keeps the focus in a text field that holds
        // text, so a bad number must be fixed before moving on. An empty text field, or a
        // component that is not a text field, lets the focus go.
        try {
            dialog.validateInput();
            return true;
        } catch (NumberFormatException e) {
            return !(input instanceof JTextField field) || field.getText().isEmpty();
        }
    }
}
