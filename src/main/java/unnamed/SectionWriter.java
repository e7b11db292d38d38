/*
 * Writes one group's items to a file of their own, each item writing its own details.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Writes the details of a group of items into a file of their own. */
class SectionWriter {

    /** Writes the items of the group into the folder; whether it could, else the error is logged. */
    static boolean writeSection(Path directory, String group, List<Constrainable> items, SectionOptions options) {
        // The try closes the writer on either path. An existing file of that name is overwritten,
        // and an empty list gives an empty file and a result of true.
        try (BufferedWriter writer = Files.newBufferedWriter(directory.resolve(options.fileName(group)))) {
            for (Constrainable item : items) {
                item.writeDetails(writer);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
    }
}
