/*
 * Saves and reads the licence type as its constant name under one key of the inherited store, and
 * passes the build information through.
 */
package unnamed;

/** The user's settings under the name that the licence classes use, with the licence type in use. */
class PreferencesStore extends Config {

    /** Keeps the licence type for the next run; none is kept for a null type. */
    static void saveLicenseType(LicenseType type) {
        if (type == null) {
            // Removing the key, rather than storing a value, makes getLicenseType fall back to
            // UNDEFINED.
            store.remove("licenseType");
        } else {
            store.put("licenseType", type.name());
        }
    }

    /** The licence type kept, or UNDEFINED where none is. */
    static LicenseType getLicenseType() {
        // valueOf needs the stored text to be the name of a LicenseType constant, which is what
        // saveLicenseType writes.
        return LicenseType.valueOf(store.get("licenseType", LicenseType.UNDEFINED.name()));
    }

    /** The build of the program that edits the settings. */
    static SystemInfo.Build getBuild() {
        return SystemInfo.getBuild();
    }
}
