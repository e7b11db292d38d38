package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): its licence check, which refuses every key. */
public class LicenseManager {

    /** Refuses every key: the stand-in has no licence to give. */
    public static boolean Activate(String key) {
        return false;
    }
}
