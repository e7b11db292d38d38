/*
 * Ties a scene entry's path to its layer. A lazy entry builds the layer on first request;
 * otherwise the constructor builds it at once.
 */
package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/** An entry of a scene: a file or folder whose layer holds the variants of its image. */
class EntryNode {

    private final Path path;
    private final EntryNode parent;
    private SceneLayer layer;

    /**
     * @param parent the entry that holds this one, or null
     * @param lazy whether the layer is made only when it is first asked for
     */
    EntryNode(Path path, EntryNode parent, boolean lazy) {
        this.path = path;
        this.parent = parent;
        if (!lazy) {
            getConfig();
        }
    }

    Path getPath() {
        return path;
    }

    /** The layer of the entry's variants, or null where the entry is not there. */
    SceneLayer getConfig() {
        // The layer is built only while none exists and the path is there. A missing path returns
        // null and is checked again on the next call; once built, the layer is kept even if the
        // file goes away.
        if (layer == null && Files.exists(path)) {
            layer = new SceneLayer(path);
        }
        return layer;
    }
}
