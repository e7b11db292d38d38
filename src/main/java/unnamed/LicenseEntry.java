package unnamed;

/** What a licence grants for a key: how many conversions of its kind are left. */
class LicenseEntry {

    private final String key;
    private final int remaining;

    LicenseEntry(String key, int remaining) {
        this.key = key;
        this.remaining = remaining;
    }

    String getKey() {
        return key;
    }

    /** The number of conversions left. */
    int d() {
        return remaining;
    }
}
