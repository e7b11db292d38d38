/*
 * Keeps an ordered list of open files without repeats.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The files open in the workspace, in the order they were opened; each once. */
public class WorkspaceState {

    private final List<File> files = new ArrayList<>();

    public void addAll(Collection<File> opened) {
        // The filter runs element by element as files grows, so a file repeated within opened is
        // added once.
        opened.stream().filter(file -> !files.contains(file)).forEach(files::add);
    }

    public List<File> getFiles() {
        // Returns the live list, not a copy.
        return files;
    }
}
