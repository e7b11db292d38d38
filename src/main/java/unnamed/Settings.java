/*
 * Holds process-wide switches in static fields, each read and written by plain getters and
 * setters, plus one current Settings instance. load and loadDefaults build an instance without
 * installing it. apply and its aliases update, store and applyState(Settings) install one, and
 * current, currentValue, snapshot, readState, getCurrent and checkAlternateState all return it. It
 * stays null until something is applied. The instance method apply(FileEntry) marks a result file
 * validated and leaves the current settings alone.
 */
package unnamed;

/**
 * Process-wide switches that the windows read and write back, and the settings in use.
 */
public class Settings {

    /**
     * Null until apply or one of its aliases runs; isValid and isLoaded both test only this.
     */
    private static Settings current;
    private static boolean active;
    private static boolean enabled;
    /**
     * Served by two pairs of accessors, getFlag/isFlagSet and setFlag/updateFlag, which all read
     * or write this one field.
     */
    private static boolean flag;
    private static boolean option;
    private static boolean stateLocked;
    private static boolean counterEnabled;
    private static boolean locked;
    private static boolean ready;
    private static String marker;
    private static int state;

    public static Settings load() {
        // The new instance is not installed; it becomes current only once it is passed to apply or
        // one of its aliases.
        return new Settings();
    }

    public static Settings current() {
        return current;
    }

    public static void apply(Settings settings) {
        current = settings;
    }

    public static Settings currentValue() {
        return current();
    }

    public static void update(Settings settings) {
        apply(settings);
    }

    public static boolean isValid() {
        return current != null;
    }

    public static boolean isLoaded() {
        return current != null;
    }

    /** Whether the program runs in its debug mode: so it does while that feature is on. */
    public static boolean isDebugMode() {
        return FeatureFlag.DebugMode.isEnabled();
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean getFlag() {
        return flag;
    }

    public static void setFlag(boolean value) {
        flag = value;
    }

    public static boolean isFlagSet() {
        return flag;
    }

    public static void updateFlag(boolean value) {
        flag = value;
    }

    public static boolean isOptionSet() {
        return option;
    }

    public static void setOption(boolean value) {
        option = value;
    }

    public static boolean isStateLocked() {
        return stateLocked;
    }

    public static boolean isCounterEnabled() {
        return counterEnabled;
    }

    public static void setCounterEnabled(boolean value) {
        counterEnabled = value;
    }

    public static boolean isLocked() {
        return locked;
    }

    public static void setLocked(boolean value) {
        locked = value;
    }

    /** The settings now, to be stored back later. */
    public static Settings snapshot() {
        return current();
    }

    public static void store(Settings settings) {
        apply(settings);
    }

    public static Settings readState() {
        return current();
    }

    public static void applyState(Settings settings) {
        apply(settings);
    }

    /** The handles that the colour panels consult: a new, empty pair. */
    public static Settings[] createHandles() {
        // Both slots start null.
        return new Settings[2];
    }

    public static void setHandles(Settings[] handles) {
        // The array is handed to ColorSettingsPanel; this class keeps no reference to it.
        ColorSettingsPanel.setHandles(handles);
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean value) {
        ready = value;
    }

    public static String getMarker() {
        return marker;
    }

    public static void setMarker(String value) {
        marker = value;
    }

    public static int getState() {
        return state;
    }

    public static void setState(int value) {
        state = value;
    }

    /** The settings that the program starts with. */
    public static Settings loadDefaults() {
        return load();
    }

    private static boolean sessionKept;
    private static boolean configured;

    /** Whether the kind of session is kept after a run is logged; else it is cleared. */
    public static boolean isSessionKept() {
        return sessionKept;
    }

    public static void setSessionKept(boolean value) {
        sessionKept = value;
    }

    public static boolean isConfigured() {
        return configured;
    }

    public static void setConfigured(boolean value) {
        configured = value;
    }

    private static boolean checkedState;

    public static boolean checkState() {
        return checkedState;
    }

    /**
     * The boolean overload sets checkedState, which checkState reads; the Settings overload
     * installs the current settings instead.
     */
    public static void applyState(boolean value) {
        checkedState = value;
    }

    private static boolean enforced;

    private static boolean verified;

    public static void enforce(boolean value) {
        enforced = value;
    }

    public static void verify(boolean value) {
        verified = value;
    }

    public static Settings getCurrent() {
        return current();
    }

    /** Validates the result file. */
    public void apply(FileEntry entry) {
        // Acts only on the given entry, so it doesn't matter which Settings instance it is called
        // on.
        entry.setReviewState(ReviewState.VALIDATED);
    }

    private static int mode;

    public static Settings checkAlternateState() {
        return readState();
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int value) {
        mode = value;
    }

    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }
}
