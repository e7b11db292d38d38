/*
 * Drop receiver for the export window, where only the first dropped file counts. A folder is used
 * as it is, while a file is replaced by its parent folder. The window's path field is then set and
 * validated.
 */
package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Takes a file of a data set dropped on the export window: the data set's folder, the file's own, becomes the source. */
class FileDropHandler implements Consumer<File[]> {

    private final ExportFrame owner;

    FileDropHandler(ExportFrame owner) {
        this.owner = owner;
    }

    @Override
    public void accept(File[] files) {
        // Skips an empty drop and any file without a parent, such as a bare relative name or a
        // root.
        if (files.length > 0 && files[0].getParentFile() != null) {
            owner.setFileFromDrop(new File[] { files[0].isDirectory() ? files[0] : files[0].getParentFile() }, owner.pathField);
            owner.validateInput(owner.pathField, owner.pathLabel);
        }
    }
}
