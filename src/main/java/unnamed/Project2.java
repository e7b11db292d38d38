package unnamed;

import java.util.HashSet;
import java.util.Set;
import java.util.prefs.BackingStoreException;

/** What the program keeps for the projects it opens, and the settings of its projects. */
public class Project2 extends Project {

    /** Writes the stored settings out now. */
    public static void flush() {
        try {
            Config.store.flush();
        } catch (BackingStoreException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** The keys of the angles of lines that have no direction, so that an angle and its turn by half are one. */
    private static final Set<String> undirected = new HashSet<>();

    static boolean isUndirected(String key) {
        return undirected.contains(key);
    }
}
