/*
 * Puts the first dropped item into the CacheBuilderFrame's source field when it is a directory,
 * and enables the run button only where a target is also set.
 */
package unnamed;

import java.io.File;

/** Takes a folder dropped on the source field of the {@link CacheBuilderFrame}. */
class InputDropHandler extends FileDropTarget {

    InputDropHandler(CacheBuilderFrame owner) {
        super(null, false, files -> {
            // Any further dropped files are ignored, and a drop whose first item is not a
            // directory changes nothing.
            if (files.length > 0 && files[0].isDirectory()) {
                owner.sourceField.setText(files[0].getAbsolutePath());
                owner.runButton.setEnabled(!owner.targetField.getText().isEmpty());
            }
        });
    }
}
