/*
 * Passes the dropped files straight on to the search frame's onFilesDropped.
 */
package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Takes the folder dropped on the search frame as the one to search. */
class DropListener2 implements Consumer<File[]> {

    private final SearchFrame frame;

    DropListener2(SearchFrame frame) {
        this.frame = frame;
    }

    @Override
    public void accept(File[] files) {
        frame.onFilesDropped(files);
    }
}
