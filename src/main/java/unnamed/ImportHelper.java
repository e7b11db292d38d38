/*
 * Writes a result's entry file as lines: the status first, then the lines the source document
 * appends, then the description. Only after a successful write is the source's revision property
 * set. The caller gets back either the written file's path or the error text, both as a plain
 * string.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** Saves a result: the file of its entry, which lists the items of its source folder under its status and over its description. */
class ImportHelper {

    /**
     * Writes the result file and gives the source folder the revision.
     * @return the path of the file written, or the error that kept it from being written
     */
    static String importFileWithOptions(ResultDialog dialog, Document3 source, Session workspace, AppContext context,
            String name, Path path, String revision, String rev, String description, FileEntry entry, boolean validating,
            String status) {
        List<String> lines = new ArrayList<>();
        lines.add(status);
        source.appendTo(lines, 0, source, new ArrayList<>(), Angles.identity());
        lines.add(description);
        try {
            // The folder at path is created first, with its parents. Files.write then creates or
            // replaces the entry's file.
            Files.createDirectories(path);
            Files.write(entry.getPath(), lines);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return Log.describe(e);
        }
        // An empty revision falls back to rev. This line is reached only when the write succeeded,
        // since an error returns first.
        source.setProperty(PropertyKey2.REVISION, revision.isEmpty() ? rev : revision);
        return entry.getPathString();
    }
}
