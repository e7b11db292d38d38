/*
 * Wraps folder creation so that callers get no checked exception.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Creates folders. */
class Directories {

    /** Creates the folder with those above it where they are missing; logs where it can't. */
    static void create(Path folder) {
        try {
            // A folder that already exists is not an error. An existing plain file in the path is,
            // and it is only logged.
            Files.createDirectories(folder);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
