/*
 * Passes the files dropped on the disk roots window straight to that window's importFiles, with
 * nothing checked on the way.
 */
package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Hands the files dropped on the disk roots window to it. */
class DropListener implements Consumer<File[]> {

    final DiskRoots owner;

    DropListener(DiskRoots owner) {
        this.owner = owner;
    }

    @Override
    public void accept(File[] files) {
        owner.importFiles(files);
    }
}
