/*
 * Static helpers that read a small text file and make folders or empty files. On an I/O failure
 * they log it and return false instead of throwing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Reads and makes the program's small files. */
class FileOps {

    /** The text of the file, without the spaces and line ends around it. */
    static String readText(Path file) throws IOException {
        // Files.readString decodes the file as UTF-8 and throws an IOException on bytes that are
        // not valid UTF-8.
        return Files.readString(file).strip();
    }

    /** Makes the folder, and those that it is in, where they are not there yet; whether the folder is there. */
    static boolean ensureDirectory(Path directory) {
        try {
            // createDirectories succeeds where the folder is already there, but fails where a file
            // of that name is in the way, which gives false.
            Files.createDirectories(directory);
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
    }

    /** Makes the file, and the folders that it is in, where they are not there yet; whether the file is there. */
    static boolean ensureDirectory(File file) {
        try {
            // getAbsoluteFile gives a bare name such as "notes.txt" a parent folder; without it
            // getParentFile would be null.
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            // createNewFile returns false where something is already there; isFile then tells an
            // existing file, which counts as success, from a folder of that name, which does not.
            return file.createNewFile() || file.isFile();
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
    }
}
