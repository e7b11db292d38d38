package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the fields of the image import again each time its file changes. */
class PathFieldListener implements DocumentListener {

    private final ImageImportDialog dialog;

    PathFieldListener(ImageImportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        dialog.validateInput();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        dialog.validateInput();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        dialog.validateInput();
    }
}
