package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Filters the import's files again as the name typed in its dialog changes. */
class CustomNameDocumentListener implements DocumentListener {

    private final ImportDialog2 dialog;

    CustomNameDocumentListener(ImportDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void insertUpdate(DocumentEvent event) {
        dialog.refreshImport();
    }

    @Override
    public void removeUpdate(DocumentEvent event) {
        dialog.refreshImport();
    }

    @Override
    public void changedUpdate(DocumentEvent event) {
        dialog.refreshImport();
    }
}
