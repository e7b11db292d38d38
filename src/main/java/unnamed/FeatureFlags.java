/*
 * Holds the program's feature switches as static booleans that getters read. Of these switches,
 * only enabled has a setter; the others keep their starting values.
 */
package unnamed;

/** Switches of the program's features. */
class FeatureFlags {

    /**
     * Primary and compact start on; the other switches start off, the default for a boolean field.
     */
    private static boolean primary = true;
    private static boolean secondary;
    private static boolean enabled;

    static boolean secondary() {
        return secondary;
    }

    static boolean isEnabled() {
        return enabled;
    }

    static boolean isPrimarySet() {
        return primary;
    }

    /**
     * isPrimaryEnabled, isPrimarySet and primary() all return the same field.
     */
    static boolean isPrimaryEnabled() {
        return isPrimarySet();
    }

    /**
     * isSecondaryEnabled, isSecondarySet and secondary() all return the same field.
     */
    static boolean isSecondaryEnabled() {
        return isSecondarySet();
    }

    static boolean isSecondarySet() {
        return secondary();
    }

    static boolean primary() {
        return primary;
    }

    private static boolean extended;

    private static boolean compact = true;

    private static boolean verbose;

    static void setEnabled(boolean value) {
        enabled = value;
    }

    static boolean isExtended() {
        return extended;
    }

    static boolean isCompact() {
        return compact;
    }

    static boolean isVerbose() {
        return verbose;
    }
}
