/*
 * Deletes a folder tree without throwing and reports whether the folder is gone afterwards.
 */
package unnamed;

import java.io.File;

import org.apache.commons.io.FileUtils;

/** Removes the program's temporary folders. */
class DirectoryCleaner {

    /** Deletes the folder with all that it holds; whether it is gone. */
    static boolean deleteTree(File folder) {
        // deleteQuietly returns false for a folder that was already missing too; the exists check
        // counts that as success.
        return FileUtils.deleteQuietly(folder) || !folder.exists();
    }
}
