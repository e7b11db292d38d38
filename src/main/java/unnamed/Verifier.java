/*
 * Holds static checks on import files and export folders, based only on what the file system
 * reports.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Checks the files that are imported. */
class Verifier {

    /**
     * Whether the file can be imported: it can be read and holds something.
     * @throws IOException where it is not there or can't be read
     */
    static boolean isValid(String file) throws IOException {
        Path path = Path.of(file);
        // isReadable is tried first, so a missing or unreadable file gives false before size is
        // asked, and an empty file gives false.
        return Files.isReadable(path) && Files.size(path) > 0;
    }

    /**
     * Whether an export was made: its folder is there.
     * @param header the header that the export was written with
     * @param extension the extension of the export's files
     */
    static Boolean isExported(Path output, String header, FileMatcher extension) {
        // A path that names a regular file, not a folder, gives false.
        return Files.isDirectory(output);
    }
}
