/*
 * Holds one count, fixed at construction, that d returns unchanged.
 */
package unnamed;

/** What a licence grants for a key: how many conversions of its kind are left. */
class LicenseEntry {

    private final int remaining;

    LicenseEntry(int remaining) {
        this.remaining = remaining;
    }

    /** The number of conversions left. */
    int d() {
        return remaining;
    }
}
