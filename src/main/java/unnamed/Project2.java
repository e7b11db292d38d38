package unnamed;

import java.util.prefs.BackingStoreException;

/** The settings of the program's projects. */
public class Project2 {

    /** Writes the stored settings out now. */
    public static void flush() {
        try {
            Config.store.flush();
        } catch (BackingStoreException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }
}
