package unnamed;

import java.nio.file.Path;

/** A document that is kept in a file: the file's folder is the document's folder. */
public class ExternalResource extends Document4 {

    private final Path path;

    public ExternalResource(Path path) {
        super(path.toAbsolutePath().getParent());
        this.path = path.toAbsolutePath();
    }

    /**
     * The material of the type that the file holds, or null where the file is not of the kind.
     * @param kind what tells the files that hold the type
     */
    public static <T> ExternalModelMaterial<T> find(Path path, Class<T> type, FileMatcher kind) {
        return kind.matches(path.toFile()) ? new ExternalModelMaterial<>(path, type) : null;
    }

    public Path getPath() {
        return path;
    }
}
