/*
 * Describes one path listed in a settings file: its type, whether it is used, and the project
 * items that hang under it.
 */
package unnamed;

import java.nio.file.Path;
import java.util.Locale;

/** A path that a settings file lists, with its type and whether it is used. */
public class Entry {

    public String key;
    private Path path;
    private String type;
    private boolean enabled;

    /** The key of an entry of the path: two entries of one path have one key, in any case. */
    public static String keyOf(String path) {
        // Lower-casing with Locale.ROOT keeps keys the same whatever the default locale;
        // "C:/Data/A.txt" and "c:/data/a.txt" both give "c:/data/a.txt".
        return path.toLowerCase(Locale.ROOT);
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The items of the entry's project. */
    private final java.util.List<Node4> branches = new java.util.ArrayList<>();

    /**
     * Returns the entry's own list, so changes made by callers change the entry.
     */
    public java.util.List<Node4> getBranches() {
        return branches;
    }
}
