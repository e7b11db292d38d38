/*
 * Static helpers that gather diagnostic values from other sources: Settings for the debug mode,
 * FeatureFlag for the active features and SystemInfo for the user and host names.
 */
package unnamed;

/**
 * Process-wide values that help to look into the program's work: the name of the converted models' output, and
 * the debug switches (on while the debug mode feature is, and the features in force, by name).
 */
public class DebugFlags {

    private static String outputName;

    /** The name that converted models are written out under, where one is set. */
    public static String getOutputName() {
        return outputName;
    }

    static boolean isEnabled() {
        return Settings.isDebugMode();
    }

    /** The features that are on, each under its name. */
    static PropertyMap current() {
        PropertyMap flags = new PropertyMap();
        for (FeatureFlag flag : FeatureFlag.values()) {
            if (flag.isEnabled()) {
                // Only enabled features get an entry, always TRUE, so a missing name means off;
                // each call builds a new map.
                flags.put(flag.name(), Boolean.TRUE);
            }
        }
        return flags;
    }

    /** The parameters that a record of the work starts with: the features in force. */
    static PropertyMap getParameters(Workflow task) {
        // Returns the same content as current, as a fresh map.
        return current();
    }

    /** The signature of an export that is given none: the user's name. */
    public static String getDefaultSignature() {
        return SystemInfo.getUserName();
    }

    /** The machine that an export is made on. */
    public static String getHostName() {
        return SystemInfo.getHostName();
    }
}
