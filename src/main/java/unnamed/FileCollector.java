/*
 * A SimpleFileVisitor that gathers the paths of regular files whose file name matches a pattern.
 * Callers walk the tree with it, then call finish, and only then read files, which otherwise keeps
 * visit order. Entries that cannot be visited are logged at debug level and skipped without
 * stopping the walk.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects the files of a folder tree whose names match a pattern: a glob such as <code>*.ext</code>,
 * or a pattern with its syntax named (<code>glob:</code>, <code>regex:</code>).
 */
class FileCollector extends SimpleFileVisitor<Path> {

    /** The paths of the files found. */
    final List<String> files = new ArrayList<>();
    private final PathMatcher matcher;

    FileCollector(String pattern) {
        // A prefix of two or more word characters followed by a colon counts as a named syntax and
        // is kept. Anything else gets glob: prepended. So *.txt becomes glob:*.txt and
        // regex:.*\.txt stays, while C:*.txt has a one-letter prefix and is treated as a glob.
        matcher = FileSystems.getDefault().getPathMatcher(pattern.matches("^\\w{2,}:.*") ? pattern : "glob:" + pattern);
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attributes) {
        if (attributes.isRegularFile() && matcher.matches(file.getFileName())) {
            files.add(file.toString());
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFileFailed(Path file, IOException exception) {
        Log.logger.debug(Log.describe(exception));
        return FileVisitResult.CONTINUE;
    }

    /** Ends the search: the files found are in the order of their paths. */
    void finish() {
        // Sorts in plain string order, not natural order, so file10 comes before file2.
        Collections.sort(files);
    }
}
