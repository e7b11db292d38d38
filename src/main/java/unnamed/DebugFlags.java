package unnamed;

/** Process-wide values that help to look into the program's work. */
public class DebugFlags {

    private static String outputName;

    /** The name that converted models are written out under, where one is set. */
    public static String getOutputName() {
        return outputName;
    }
}
