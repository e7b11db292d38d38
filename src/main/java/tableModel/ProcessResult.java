/*
 * Holds a layer's outcome for one variant: a success flag and a path, both fixed at construction.
 */
package tableModel;

import java.nio.file.Path;

/** What a layer found for a variant: its file, or why there is none. */
public class ProcessResult {

    private final boolean success;
    private final Path path;

    public ProcessResult(boolean success, Path path) {
        this.success = success;
        this.path = path;
    }

    public boolean isSuccess() {
        return success;
    }

    public Path getPath() {
        return path;
    }

    @Override
    public String toString() {
        // A failure is marked with a leading "! ", so a failed result for a.png prints as "!
        // a.png" and a successful one as "a.png".
        return (success ? "" : "! ") + path;
    }
}
