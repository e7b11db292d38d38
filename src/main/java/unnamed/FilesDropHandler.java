/*
 * Passes the dropped files, as an array, straight to the frame's onFilesDropped, which decides
 * what is taken from them.
 */
package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Takes the folder dropped on the image batch frame as its input and output. */
class FilesDropHandler implements Consumer<File[]> {

    private final ImageBatchFrame frame;

    FilesDropHandler(ImageBatchFrame frame) {
        this.frame = frame;
    }

    @Override
    public void accept(File[] files) {
        frame.onFilesDropped(files);
    }
}
