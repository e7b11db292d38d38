/*
 * Only renames Document4; the folder goes straight to its constructor.
 */
package unnamed;

import java.nio.file.Path;

/** A document under the name that some classes use. */
public class Document extends Document4 {

    public Document(Path directory) {
        super(directory);
    }
}
