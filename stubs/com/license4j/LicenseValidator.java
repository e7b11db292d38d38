package com.license4j;

/**
 * Stand-in for the licence library com.license4j, which no registry serves: checks and
 * activates licences. It holds no key to verify a licence with and reaches no licence server,
 * so it refuses every licence: each comes back invalid and not activated.
 */
public final class LicenseValidator {

    private LicenseValidator() {
    }

    /** Checks the text of a licence for a product with the key that verifies it: always refused. */
    public static License validate(String licenseString, String publicKey, String product) {
        return new License(licenseString, null, ValidationStatus.LICENSE_INVALID, ActivationStatus.ACTIVATION_REQUIRED);
    }

    /** Asks the licence server to activate the licence: always refused, the licence comes back as it was. */
    public static License autoActivate(License license) {
        return license;
    }
}
