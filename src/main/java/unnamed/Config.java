package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The user's settings that outlast a run of the program. */
class Config {

    static final java.util.prefs.Preferences store =
            java.util.prefs.Preferences.userNodeForPackage(Config.class);

    /** A setting named in a value: <code>${name}</code>. */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");
    private static final Config instance = new Config();

    static Config getInstance() {
        return instance;
    }

    static Config instance() {
        return getInstance();
    }

    /** The version of the program, as text: an empty text where it runs unpackaged. */
    static String getDefaultLabel() {
        return Objects.toString(SystemInfo.getVersion(), "");
    }

    /** The part of the program's version before its first dot. */
    String getMajor() {
        String version = getDefaultLabel();
        int dot = version.indexOf('.');
        return dot < 0 ? version : version.substring(0, dot);
    }

    /** The part of the program's version from its first dot on. */
    String getMinor() {
        String version = getDefaultLabel();
        int dot = version.indexOf('.');
        return dot < 0 ? "" : version.substring(dot);
    }

    static void saveTheme(String theme) {
        store.put("theme", theme);
    }

    /** The language that the user chose, or an empty text while none is chosen. */
    static String getDefaultLanguage() {
        return store.get("language", "");
    }

    static void setLanguage(String language) {
        store.put("language", language);
    }

    /** The name with each character that a file name can't hold replaced by an underscore. */
    static String sanitize(String name) {
        return name.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    /** The setting's value as a text, or an empty text where it is not set. */
    static String getValue(PropertyMap settings, String key) {
        return Objects.toString(settings.get(key), "");
    }

    /**
     * The text with each setting that it names filled in; a name that the settings lack stays.
     * @param absolute whether the result is a path that is taken from the document's folder
     */
    static String resolveString(PropertyMap settings, boolean absolute, Document4 document, String text) {
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuilder resolved = new StringBuilder();
        while (matcher.find()) {
            Object value = settings.get(matcher.group(1));
            matcher.appendReplacement(resolved, Matcher.quoteReplacement(value == null ? matcher.group() : value.toString()));
        }
        matcher.appendTail(resolved);
        if (absolute && document != null && document.getDirectory() != null) {
            return document.getDirectory().resolve(resolved.toString()).toString();
        }
        return resolved.toString();
    }

    /** The path that the setting holds, with the settings that it names filled in, or null where it is not set. */
    static Path resolvePath(PropertyMap settings, String key, boolean absolute, Document4 document) {
        Object value = settings.get(key);
        return value == null ? null : Paths.get(resolveString(settings, absolute, document, value.toString()));
    }

    /** Adds the entry to the list, with its path taken from the document's folder, if it is enabled. */
    static void addResolved(List<Entry> list, Entry entry, PropertyMap settings, Document4 document) {
        if (entry.isEnabled()) {
            Entry resolved = new Entry();
            resolved.setPath(Paths.get(resolveString(settings, true, document, entry.getPath().toString())));
            resolved.setType(entry.getType());
            resolved.key = entry.key;
            resolved.setEnabled(true);
            list.add(resolved);
        }
    }

    /** The folder that holds the user's own settings files. */
    String getDirectory() {
        return System.getProperty("user.home");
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

    /** The path from the root, without the parts that lead back or stay. */
    static Path normalize(Path path) {
        return path.toAbsolutePath().normalize();
    }

    /** The value that the settings tab's counts, limits, steps and offsets start with. */
    private static final int DEFAULT_STEP = 5;

    static int getDefaultCount() {
        return DEFAULT_STEP;
    }

    static int getDefaultLimit() {
        return DEFAULT_STEP;
    }

    static int getDefaultInterval() {
        return DEFAULT_STEP;
    }

    static double getDefaultScale() {
        return DEFAULT_STEP;
    }

    /** The rate that the bindings panel saved last (Scale.setRate), else 1. */
    static double getDefaultRate() {
        return store.getDouble("rate", 1);
    }

    static double getDefaultFactor() {
        return 1;
    }

    static void setDpi(int dpi) {
        store.putInt("dpi", dpi);
    }

    /** How much the program's windows are scaled: 1 where they are not. */
    static double getScaling() {
        return store.getDouble("scaling", 1);
    }

    static void setScaling(double scaling) {
        store.putDouble("scaling", scaling);
    }

    /** The screen that the program's window is shown on, by its index. */
    static int getScreen() {
        return store.getInt("screen", 0);
    }

    static void setScreen(int screen) {
        store.putInt("screen", screen);
    }

    /** The width of the program's window; 0 where it takes its own. */
    static int getWindowWidth() {
        return store.getInt("windowWidth", 0);
    }

    static void setWindowWidth(int width) {
        store.putInt("windowWidth", width);
    }

    static int getWindowHeight() {
        return store.getInt("windowHeight", 0);
    }

    static void setWindowHeight(int height) {
        store.putInt("windowHeight", height);
    }

    /** The folder that the document's files go to: its own, else the user's. */
    Path getDirectory(Document4 document) {
        return document != null && document.getDirectory() != null ? document.getDirectory() : Paths.get(getDirectory());
    }

    String getUserName() {
        return SystemInfo.getUserName();
    }

    /** The JDBC address of the program's database: the stored setting, else the system property <code>database.url</code>. */
    static String getDatabaseUrl() {
        return store.get("database.url", System.getProperty("database.url", ""));
    }

    /** The version of the exports that the program writes: its own. */
    String getExportVersion() {
        return SystemInfo.getVersion();
    }

    /** The version of what writes the exports: the program's. */
    String getWriterVersion() {
        return SystemInfo.getVersion();
    }
}
