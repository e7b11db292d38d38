package unnamed;

/** The program's downloads: the settings that say where they go, and the project that is downloaded now. */
class Settings3 {

    /** The setting of the folder that the downloads go to. */
    static final String DOWNLOAD_DIR = "downloadDir";

    private Document4 active;

    /** Keeps the setting of the key in the user's settings. */
    void set(String key, Object value) {
        Config.store.put(key, String.valueOf(value));
    }

    /** The project that is downloaded now, or null where none is. */
    Document4 getActive() {
        return active;
    }
}
