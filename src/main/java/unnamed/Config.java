package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** The user's settings that outlast a run of the program. */
class Config {

    static final java.util.prefs.Preferences store =
            java.util.prefs.Preferences.userNodeForPackage(Config.class);

    static void saveTheme(String theme) {
        store.put("theme", theme);
    }

    /** The name of this computer, or null where it can't be found. */
    String getHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            Log.logger.warn(Log.describe(e));
            return null;
        }
    }
}
