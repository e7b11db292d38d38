/*
 * Takes the dropped files and has the export frame fill its path field from them. It then checks
 * that field against its label at once, so a bad drop is flagged as soon as it lands.
 */
package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Takes a data set's folder dropped on the export window: it becomes the source, which is read. */
class FolderDropHandler implements Consumer<File[]> {

    private final ExportFrame owner;

    FolderDropHandler(ExportFrame owner) {
        this.owner = owner;
    }

    @Override
    public void accept(File[] files) {
        owner.setFileFromDrop(files, owner.pathField);
        // Runs after the path is set, so the check sees the dropped value.
        owner.validateInput(owner.pathField, owner.pathLabel);
    }
}
