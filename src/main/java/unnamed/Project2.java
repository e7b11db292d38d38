package unnamed;

import java.util.HashSet;
import java.util.Set;

/** What the program knows of the values that the items of a project keep. */
class Project2 {

    /** The keys of the angles of lines that have no direction, so that an angle and its turn by half are one. */
    private static final Set<String> undirected = new HashSet<>();

    static boolean isUndirected(String key) {
        return undirected.contains(key);
    }
}
