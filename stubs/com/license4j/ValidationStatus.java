package com.license4j;

/**
 * Stand-in for the licence library com.license4j, which no registry serves: what the check of
 * a licence found. The stand-in refuses every licence, so it hands out no valid one.
 */
public enum ValidationStatus {
    LICENSE_VALID,
    LICENSE_INVALID,
    LICENSE_EXPIRED,
    LICENSE_MAINTENANCE_EXPIRED
}
