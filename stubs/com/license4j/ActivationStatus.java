package com.license4j;

/**
 * Stand-in for the licence library com.license4j, which no registry serves: where the
 * activation of a licence stands. The stand-in activates none.
 */
public enum ActivationStatus {
    ACTIVATION_REQUIRED,
    ACTIVATION_COMPLETED,
    ACTIVATION_NOT_REQUIRED
}
