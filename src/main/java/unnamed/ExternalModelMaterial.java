/*
 * Pairs a file with the class of what it holds; ExternalResource.find builds one when a matcher
 * accepts the file.
 */
package unnamed;

import java.nio.file.Path;

/** What a file holds for the program: the file and the type of what it holds. */
public class ExternalModelMaterial<T> {

    private final Path path;
    private final Class<T> type;

    public ExternalModelMaterial(Path path, Class<T> type) {
        this.path = path;
        this.type = type;
    }
}
