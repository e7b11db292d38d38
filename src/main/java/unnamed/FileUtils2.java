/*
 * Static helpers around FileEntry: finding a file whatever the case of its name, making an entry
 * for a file that is there, and reading and checking an entry's file on disk. startValidation
 * takes an entry's file into the project on a background thread while the context holds the entry.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

/** Helpers for the files on disk. */
class FileUtils2 {

    /** The entry of the folder that the path names, whatever the case of its name; null where there is none. */
    static FileEntry findEntry(Path path) {
        // The path is made absolute so that a bare name still has a parent folder to list.
        File file = path.toAbsolutePath().toFile();
        // A root path has no parent, which gives null.
        File[] entries = file.getParentFile() == null ? null : file.getParentFile().listFiles();
        if (entries != null) {
            for (File entry : entries) {
                // The first match in listFiles order wins, and that order is not fixed, so where
                // "A.txt" and "a.txt" both exist either may be returned.
                if (entry.getName().equalsIgnoreCase(file.getName())) {
                    return new FileEntry(null, entry);
                }
            }
        }
        return null;
    }

    /** The import's entry of the file, or null where there is no file. */
    static FileEntry create(Path path) {
        return path.toFile().isFile() ? new FileEntry(path) : null;
    }

    /** The file that the record's folder was read from, or null where it was read from none. */
    static File findSource(FileRecord record) {
        // Reads the ORIGINAL_FILE property that startValidation sets.
        Object path = record.getFolder().get(PropertyKey2.ORIGINAL_FILE);
        return path == null ? null : new File(path.toString());
    }

    static File getSource(FileEntry entry) {
        return entry.item;
    }

    /**
     * Looks whether the entry's file is still on disk.
     * @param markMissing whether an entry whose file is gone is marked deleted
     */
    static void validate(FileEntry entry, String path, boolean markMissing) {
        // Presence is checked at the path given, not at the entry's own file.
        entry.setPresent(new File(path).isFile());
        if (markMissing && !entry.isOnDisk()) {
            entry.setState(FileState.DELETED);
        }
    }

    /**
     * Takes the file into the project in the background: its record's folder, which names the file, goes
     * into the folder of the imported files. The context shows the wait cursor meanwhile.
     * @return whether it was taken in
     */
    static CompletableFuture<Boolean> startValidation(File source, FileEntry entry, AppContext context) {
        // The entry is attached before the task starts, and whenComplete detaches it whether the
        // task succeeds or throws, so every attach is matched by a detach.
        context.attach(entry);
        // supplyAsync runs the task on the common ForkJoinPool, so the folder is changed off the
        // event thread.
        return CompletableFuture.supplyAsync(() -> {
            Document3 folder = entry.getRecord().getFolder();
            folder.setProperty(PropertyKey2.ORIGINAL_FILE, source.getPath());
            Query query = folder.getQuery();
            // Without a query the folder is not put among the imported files, yet the entry is
            // still marked up to date and the result is still true.
            if (query != null) {
                query.getFolder(Workflow.ImportedFiles).add(folder);
            }
            entry.setState(FileState.UP_TO_DATE);
            // The future holds true on success; where the task throws, it completes exceptionally
            // instead of giving false.
            return true;
        }).whenComplete((done, error) -> context.detach(entry));
    }
}
