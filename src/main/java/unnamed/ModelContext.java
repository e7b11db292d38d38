package unnamed;

import java.nio.file.Path;

/** A project kept in a file, with the folders of its model. */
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
}
