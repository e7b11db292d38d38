/*
 * Takes only the first dropped item, and only if it is a regular file. Writes its absolute path to
 * the target field, and enables run if the source field has text.
 */
package unnamed;

/** Takes the report file dropped on the target field of the {@link CacheBuilderFrame}. */
class OutputDropHandler extends FileDropTarget {

    OutputDropHandler(CacheBuilderFrame owner) {
        super(null, false, files -> {
            if (files.length > 0 && files[0].isFile()) {
                owner.targetField.setText(files[0].getAbsolutePath());
                owner.runButton.setEnabled(!owner.sourceField.getText().isEmpty());
            }
        });
    }
}
