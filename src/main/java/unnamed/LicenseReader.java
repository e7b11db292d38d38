/*
 * Reads a licence text through the License4J validator for one product, and keeps the licence put
 * in force in a static field so that later reads of the same text return that object without
 * another check. load adds online activation, validate rejects licences whose VERSION field is
 * older than the reader's version, and install and finishReading replace the shared licence for
 * every reader.
 */
package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;

/** Reads a licence from its text through the licence library, and the fields and type that it holds. */
class LicenseReader {

    /** The settings that a licence is checked with: none ship with the program, so no licence passes. */
    static final String VALIDATION_SETTINGS = null;

    /** The field of a licence that names the newest version of the product that it covers. */
    private static final String VERSION_FIELD = "VERSION";

    /** The licence in force for the rest of the run, as the library's check left it. */
    private static License inForce;

    private final String licenseText;
    private final ProductType product;
    private final int version;
    private final String settings;

    LicenseReader(String licenseText, ProductType product) {
        // Version 0 makes validate reject only licences whose VERSION field is negative or not a
        // whole number.
        this(licenseText, 0, VALIDATION_SETTINGS, product);
    }

    /**
     * @param version the version of the product that the licence is to cover
     * @param settings the settings that the licence is checked with
     */
    LicenseReader(String licenseText, int version, String settings, ProductType product) {
        this.licenseText = licenseText;
        this.version = version;
        this.settings = settings;
        this.product = product;
    }

    /** The licence of the text as the library's check leaves it: the one in force where the text is its. */
    License read() {
        // The cache applies only where the text equals the in-force licence's string exactly; a
        // null text or any other text always goes to the validator.
        if (inForce != null && licenseText != null && licenseText.equals(inForce.getLicenseString())) {
            return inForce;
        }
        return LicenseValidator.validate(licenseText, settings, product.name());
    }

    /** @param online whether the licence server is asked too: it activates the licence where the licence requires it */
    License load(boolean online) {
        License license = read();
        // Activation is tried only when online is true and the licence asks for it; otherwise the
        // licence is returned as read.
        return online && license.isActivationRequired() ? LicenseValidator.autoActivate(license) : license;
    }

    /** The licence checked for the version: null where it names an older version of the product. */
    License validate() {
        License license = read();
        String covered = readField(license, VERSION_FIELD);
        try {
            // A missing field passes. With version 5, a field of "4" gives null, " 6 " passes
            // after trimming, and "6.1" throws NumberFormatException, which also gives null.
            return covered != null && Integer.parseInt(covered.trim()) < version ? null : license;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The field of the licence, or null where the licence holds no checked text. */
    static String readField(License license, String name) {
        LicenseText text = license == null ? null : license.getLicenseText();
        return text == null ? null : text.getField(name);
    }

    /** The type that the checked text of the licence names, or null where it holds none. */
    static LicenseType getLicenseType(License license) {
        // The field looked up is named "LicenseType", the enum's simple class name, so renaming
        // the enum changes which field is read.
        String type = readField(license, LicenseType.class.getSimpleName());
        return type == null ? null : LicenseType.fromHeader(type);
    }

    /**
     * Puts the licence in force for the rest of the run: later reads of its text take it as it is. A licence that
     * requires its activation is activated with its server first where it may not be used offline.
     * @param offlineAllowed whether the licence may be used while its server can't be reached
     */
    static void install(License license, boolean offlineAllowed) {
        if (license != null && !offlineAllowed && license.isActivationRequired()) {
            license = LicenseValidator.autoActivate(license);
        }
        // Stored even when null, which empties the cache so that every read goes back to the
        // validator.
        inForce = license;
    }

    /**
     * Ends the reading of a licence.
     * @param save whether the licence is put in force for the rest of the run, as it may be used offline
     */
    static void finishReading(License license, boolean save) {
        if (save) {
            // Passing true skips the activation that install would otherwise try.
            install(license, true);
        }
    }
}
