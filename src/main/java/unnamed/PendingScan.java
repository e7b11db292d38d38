/*
 * Holds a scan's name and source file until close says whether it was placed; only an unplaced
 * scan whose caller asks for deletion has its file removed.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** A scan that waits to be placed in the scene: its name and the file that it was made from. */
public class PendingScan {

    private final String name;
    private final Path file;

    public PendingScan(String name, Path file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    /**
     * Ends the wait.
     * @param placed whether the scan was placed in the scene
     * @param deleteFile whether the file is deleted where the scan was not placed
     */
    public void close(boolean placed, boolean deleteFile) {
        // A placed scan, or a null file, leaves nothing to delete.
        if (!placed && deleteFile && file != null) {
            try {
                Files.deleteIfExists(file);
            } catch (IOException e) {
                // A failed delete is logged rather than thrown, so close always returns normally.
                Log.logger.error(Log.describe(e));
            }
        }
    }
}
