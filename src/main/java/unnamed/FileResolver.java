/*
 * Static lookups of where files are: the PATH variable, a name resolved in a folder, and the
 * project file that a file or folder stands for.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

/** Where the program finds its files. */
class FileResolver {

    private static String flowFlag;

    static String getFlowFlag() {
        return flowFlag;
    }

    /** The system's search path, which the tools that list its processes are found on, or null where it has none. */
    static String getPath() {
        // System.getenv gives null where the variable is not set.
        return System.getenv("PATH");
    }

    static File resolve(Path folder, String name) {
        // Path.resolve returns an absolute name as it is, so the folder is ignored for such a
        // name.
        return folder.resolve(name).toFile();
    }

    /**
     * The project file that the file names: the file itself, or the first project file of a folder;
     * null for a folder that holds none.
     * @param recursive whether the subfolders of a folder are searched too
     */
    static File resolve(File file, boolean recursive) {
        if (!file.isDirectory()) {
            // A path that is not a folder is returned as it is, even where nothing is there.
            return file;
        }
        List<File> projects = AppPaths.listFiles(file, AccountInfo.FILE_KIND, recursive);
        // Which project file comes first depends on the order that AppPaths.listFiles gives.
        return projects.isEmpty() ? null : projects.get(0);
    }
}
