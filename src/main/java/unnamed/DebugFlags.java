package unnamed;

/** Process-wide values that the exports are marked with. */
public class DebugFlags {

    /** The signature of an export that is given none: the user's name. */
    public static String e() {
        return SystemInfo.getUserName();
    }

    /** The machine that an export is made on. */
    public static String d() {
        return SystemInfo.getHostName();
    }
}
