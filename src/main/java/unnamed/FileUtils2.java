package unnamed;

import java.io.File;
import java.nio.file.Path;

/** Helpers for the files on disk. */
class FileUtils2 {

    /** The entry of the folder that the path names, whatever the case of its name; null where there is none. */
    static FileEntry findEntry(Path path) {
        File file = path.toAbsolutePath().toFile();
        File[] entries = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.getName().equalsIgnoreCase(file.getName())) {
                    return new FileEntry(null, entry);
                }
            }
        }
        return null;
    }
}
