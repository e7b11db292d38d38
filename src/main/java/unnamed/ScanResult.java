/*
 * Immutable holder of one file, or null when nothing was found.
 */
package unnamed;

import java.io.File;

/** What a scan of a folder found at a path: an image, or none. */
class ScanResult {

    private final File item;

    /** @param item the image, or null where the path holds none */
    ScanResult(File item) {
        this.item = item;
    }

    File getItem() {
        return item;
    }
}
