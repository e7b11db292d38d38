package unnamed;

import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;

/** Reads a licence from its text through the licence library, and the fields and type that it holds. */
class LicenseReader {

    /** The settings that a licence is checked with: none ship with the program, so no licence passes. */
    static final String VALIDATION_SETTINGS = null;

    private final String licenseText;
    private final ProductType product;

    LicenseReader(String licenseText, ProductType product) {
        this.licenseText = licenseText;
        this.product = product;
    }

    /**
     * @param version the version of the product that the licence is to cover
     * @param settings the settings that the licence is checked with
     */
    LicenseReader(String licenseText, int version, String settings, ProductType product) {
        this(licenseText, product);
    }

    /** The licence of the text as the library's check leaves it. */
    License read() {
        return LicenseValidator.validate(licenseText, product.name());
    }

    /** @param online whether the licence server is asked too */
    License load(boolean online) {
        return read();
    }

    License validate() {
        return read();
    }

    /** The field of the licence, or null where the licence holds no checked text. */
    static String readField(License license, String name) {
        LicenseText text = license == null ? null : license.getLicenseText();
        return text == null ? null : text.getField(name);
    }

    /** The type that the checked text of the licence names, or null where it holds none. */
    static LicenseType getLicenseType(License license) {
        String type = readField(license, LicenseType.class.getSimpleName());
        return type == null ? null : LicenseType.fromHeader(type);
    }

    /**
     * Puts the licence in force for the rest of the run: the library keeps nothing of it beside
     * what the program holds.
     * @param offlineAllowed whether the licence may be used while its server can't be reached
     */
    static void install(License license, boolean offlineAllowed) {
    }

    /** Ends the reading of a licence: the library holds nothing open that would be released. */
    static void finishReading(License license, boolean save) {
    }
}
