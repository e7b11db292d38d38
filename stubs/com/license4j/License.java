package com.license4j;

import java.util.Date;

/**
 * Stand-in for the licence library com.license4j, which no registry serves: a licence as its
 * check left it. Only {@link LicenseValidator} makes one, and it refuses each.
 */
public class License {

    private final String licenseString;
    private final LicenseText licenseText;
    private final ValidationStatus validationStatus;
    private final ActivationStatus activationStatus;

    License(String licenseString, LicenseText licenseText, ValidationStatus validationStatus,
            ActivationStatus activationStatus) {
        this.licenseString = licenseString;
        this.licenseText = licenseText;
        this.validationStatus = validationStatus;
        this.activationStatus = activationStatus;
    }

    public String getLicenseString() {
        return licenseString;
    }

    /** The verified content, or null for a licence that failed its check. */
    public LicenseText getLicenseText() {
        return licenseText;
    }

    public ValidationStatus getValidationStatus() {
        return validationStatus;
    }

    public ActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public boolean isActivationRequired() {
        return activationStatus == ActivationStatus.ACTIVATION_REQUIRED;
    }

    public boolean isActivationCompleted() {
        return activationStatus == ActivationStatus.ACTIVATION_COMPLETED;
    }

    /** The days left, from the date, to activate the licence in: none, as the stand-in grants no time. */
    public int getLicenseActivationDaysRemaining(Date date) {
        return 0;
    }
}
