/*
 * Passes the dialog's refreshImport to TextChangeListener as its action, bound to that one dialog.
 */
package unnamed;

/** Filters the import's files again as the name typed in its dialog changes. */
class CustomNameDocumentListener extends TextChangeListener {

    CustomNameDocumentListener(ImportDialog2 dialog) {
        super(dialog::refreshImport);
    }
}
