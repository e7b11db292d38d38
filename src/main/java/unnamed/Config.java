package unnamed;

/** The user's settings that outlast a run of the program. */
class Config {

    private static final java.util.prefs.Preferences store =
            java.util.prefs.Preferences.userNodeForPackage(Config.class);

    static void saveTheme(String theme) {
        store.put("theme", theme);
    }
}
