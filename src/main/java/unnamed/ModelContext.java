/*
 * Opens a project file as a resource and builds its top folder document under the resource's name
 * at construction; it also offers a pre-scan step and a window refresh.
 */
package unnamed;

import java.nio.file.Path;

/** A project kept in a file, with the folders of its model and its database, as the scan window works on it. */
public class ModelContext extends ExternalResource {

    private final Document3 folders;

    public ModelContext(Path path) {
        super(path);
        folders = new Document3(getName(), this);
    }

    /** The top folder of the project's model. */
    public Document3 getFolders() {
        return folders;
    }

    /** Readies the model for a scan: the folder of the elements that it tags is there. */
    public void prepare() {
        getQuery().getFolder(Workflow.TagElements);
    }

    /** Has the program's windows show the model as it is now. */
    public void refresh() {
        // Refreshes only the active window manager, and does nothing when none is active.
        WindowManager.getActive().ifPresent(WindowManager::refresh);
    }
}
