package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collection;

import javafx.stage.FileChooser.ExtensionFilter;

/** The workspace of the file tool: the files open in it, and whether it is in use. */
public class AppSettings {

    /** Makes the filters of the files that the workspace opens and saves: files of any kind. */
    public static class FileFilters {

        public ExtensionFilter createFilter(Messages description) {
            return new ExtensionFilter(description.toString(), "*.*");
        }
    }

    public static final FileFilters fileFilters = new FileFilters();
    private static final AppSettings instance = new AppSettings();

    private final WorkspaceState workspaceState = new WorkspaceState();
    private boolean enabled = true;

    public static AppSettings getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public WorkspaceState getWorkspaceState() {
        return workspaceState;
    }

    /** Opens the files in the workspace. */
    public void open(Collection<File> files) {
        workspaceState.addAll(files);
    }

    /** Writes the paths of the workspace's files to the file, one a line; an error is logged. */
    public void save(File file) {
        try {
            Files.write(file.toPath(), workspaceState.getFiles().stream().map(File::getPath).toList());
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
