/*
 * Static helpers for the program's paths and folders, based on the folder the program was started
 * in. They list files through a FileMatcher, write text, and make, empty and delete folders. The
 * folder helpers catch IOException and log it through Log.logger instead of throwing, so callers
 * learn of a failure only through a returned check, such as Files.isDirectory afterwards, or
 * through an empty result.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.FileUtils;

class AppPaths {

    /** The folder that the program runs in. */
    static final Path BASE_DIRECTORY = Path.of("").toAbsolutePath();

    /** The empty path, which stands for no path chosen. */
    static final Path ROOT = Path.of("");
    private static String[] flowFlags;

    /** The switches that some loops consult; none are set. */
    static String[] getFlowFlags() {
        return flowFlags;
    }

    /** The path as a class path resource name: its parts joined by slashes. */
    static String toResourcePath(Path path) {
        StringBuilder name = new StringBuilder();
        // Iterating a Path visits its name elements without the root, and the separator is always
        // '/'. Example: a\b\c.txt on Windows gives "a/b/c.txt", and an absolute path loses its
        // leading root.
        for (Path part : path) {
            if (name.length() > 0) {
                name.append('/');
            }
            name.append(part);
        }
        return name.toString();
    }

    /**
     * The files of the folder that the matcher takes, in the order that the folder lists them.
     * @param recursive whether the files of its subfolders are listed too
     */
    static List<File> listFiles(File folder, FileMatcher matcher, boolean recursive) {
        List<File> found = new ArrayList<>();
        // listFiles gives null for a non-folder or an I/O error, which turns into an empty list
        // rather than an exception.
        File[] files = folder.listFiles();
        if (files == null) {
            return found;
        }
        for (File file : files) {
            // Folders are never passed to the matcher. With recursive false they are skipped;
            // otherwise each subfolder's files are inserted where it appears in the listing, depth
            // first.
            if (file.isDirectory()) {
                if (recursive) {
                    found.addAll(listFiles(file, matcher, true));
                }
            } else if (matcher.matches(file)) {
                found.add(file);
            }
        }
        return found;
    }

    static List<File> listMatching(File folder, FileMatcher matcher, boolean recursive) {
        return listFiles(folder, matcher, recursive);
    }

    /**
     * Writes the text to the file in place of what it held; an error is logged.
     * @param createFolders whether the file's folders are made where they are not there yet
     */
    static void write(Path file, String text, boolean createFolders) {
        try {
            // A bare file name has no parent, so no folder is made for it.
            if (createFolders && file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            // Files.writeString writes UTF-8 and creates the file, or truncates it where it
            // exists.
            Files.writeString(file, text);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /** The file with its path taken from the program's folder. */
    static File resolve(File file) {
        // Path.resolve returns an absolute path unchanged, so only relative files are moved under
        // the program's folder.
        return BASE_DIRECTORY.resolve(file.toPath()).toFile();
    }

    static String withoutExtension(String path) {
        int dot = path.lastIndexOf('.');
        // A dot counts only after the last slash or backslash. Example: "a/b.txt" becomes "a/b",
        // "archive.tar.gz" becomes "archive.tar", and "dir.v2/file" stays whole.
        return dot > Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) ? path.substring(0, dot) : path;
    }

    /**
     * Readies the path for a backup: its folder is there, made where asked.
     * @return whether the folder is there
     */
    static boolean backup(Path path, boolean createFolders) {
        File folder = path.toAbsolutePath().getParent().toFile();
        if (createFolders) {
            // mkdirs' result is ignored; the answer comes from isDirectory afterwards, so a folder
            // already there counts as ready.
            folder.mkdirs();
        }
        return folder.isDirectory();
    }

    /** Whether the path can be a folder: it is one, or nothing is there yet and its parent is a folder. */
    static boolean isValidDirectory(Path path) {
        if (path == null) {
            return false;
        }
        // An existing plain file is refused. A missing path passes only where its parent folder
        // exists. Example: with /data present, /data/new passes but /data/new/sub does not.
        if (Files.exists(path)) {
            return Files.isDirectory(path);
        }
        Path parent = path.toAbsolutePath().getParent();
        return parent != null && Files.isDirectory(parent);
    }

    /**
     * Readies the folder to be written to.
     * @param create whether the folder and its parents are made where they are not there yet
     * @return whether the folder is there
     */
    static boolean prepareDirectory(Path path, boolean create) {
        if (create && !Files.exists(path)) {
            try {
                Files.createDirectories(path);
            } catch (IOException e) {
                Log.logger.error(Log.describe(e));
            }
        }
        // A failed creation was logged above and shows here as false.
        return Files.isDirectory(path);
    }

    static Path resolve(Path folder, String name) {
        return folder.resolve(name);
    }

    /** Makes the folder and its parents where they are not there yet; an error is logged. */
    static void ensureExists(Path folder) {
        prepareDirectory(folder, true);
    }

    /** The folders that the file choosers start in: the one the program runs in. */
    static final Path workingDir = BASE_DIRECTORY;

    static final Path defaultDir = BASE_DIRECTORY;

    static final Path EMPTY = ROOT;

    /** The folder of the program's data: the one that it runs in. */
    static Path getDataDir() {
        return BASE_DIRECTORY;
    }

    static Path get(String path) {
        return Path.of(path);
    }

    static boolean isEmptyDirectory(Path path) {
        String[] names = path.toFile().list();
        // list() gives null for a non-folder or an error, which counts as not empty.
        return names != null && names.length == 0;
    }

    /**
     * Empties the folder; an error is logged.
     * @param create whether it is made where it is not there yet
     * @return whether the folder is there and empty
     */
    static boolean resetDirectory(Path path, boolean create) {
        try {
            if (Files.isDirectory(path)) {
                FileUtils.cleanDirectory(path.toFile());
            } else if (create) {
                Files.createDirectories(path);
            }
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
        // The answer is checked afresh, so a failure to clean or create shows as false, as does a
        // missing folder when create is false.
        return isEmptyDirectory(path);
    }

    /**
     * Deletes the folder and all that it holds; an error is logged.
     * @param log whether the deleted folder is logged
     */
    static void deleteDirectory(Path path, boolean log) {
        try {
            FileUtils.deleteDirectory(path.toFile());
            if (log) {
                Log.logger.info(path);
            }
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Makes the folder, with the folders that it is in.
     * @param clear whether what the folder holds is deleted first
     */
    static void createFolder(Path folder, boolean clear) {
        try {
            if (clear) {
                // The folder is deleted whole and made again, so it ends empty; a failure to
                // delete skips the creation, since both share the try.
                FileUtils.deleteDirectory(folder.toFile());
            }
            Files.createDirectories(folder);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Deletes the file or folder.
     * @param recursive whether a folder is deleted with what it holds
     */
    static void delete(Path path, boolean recursive) {
        try {
            if (recursive) {
                // deleteQuietly removes a folder with its content and swallows its own errors. The
                // catch therefore serves the other branch, where Files.deleteIfExists throws
                // DirectoryNotEmptyException for a folder that still holds files.
                FileUtils.deleteQuietly(path.toFile());
            } else {
                Files.deleteIfExists(path);
            }
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
