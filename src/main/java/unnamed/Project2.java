package unnamed;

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
}
