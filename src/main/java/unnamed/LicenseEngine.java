/*
 * Two licence library choices, as plain constants with no data.
 */
package unnamed;

/** The libraries that a licence can be checked with. */
public enum LicenseEngine {
    LICENSE4J,
    CRYPTLEX
}
