package unnamed;

/** Switches of the program's features. */
class FeatureFlags {

    private static boolean secondary;

    static boolean secondary() {
        return secondary;
    }
}
