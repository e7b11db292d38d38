/*
 * Hands the import dialog's validateInput to the text change listener as the action that it runs.
 */
package unnamed;

/** Checks the fields of the image import again each time its file changes. */
class PathFieldListener extends TextChangeListener {

    PathFieldListener(ImageImportDialog dialog) {
        super(dialog::validateInput);
    }
}
