/*
 * Holds one on/off switch per feature as mutable state on each enum constant, so a setting made
 * anywhere is seen by the whole program. Every switch starts off because the field defaults to
 * false. The static helpers and aliases all read the same field, and anyEnabled is an OR over its
 * arguments.
 */
package unnamed;

/** The program's features that can be switched on and off. */
public enum FeatureFlag {
    SafeMode,
    TOUCH_SCREEN,
    DEMOL_VIEW,
    DebugMode,
    EVAL,
    MSCREATOR,
    MSCREATOR_SCAN,
    POCFeatures,
    ProtectedProjectReading,
    SMART_ONLY,
    AutoDetection,
    CloudSegmentation,
    ObjectConstruction,
    COLLISION,
    DEMOL_EDIT,
    view3D,
    RFTAG,
    VolumeObjectCreation,
    MY4D_EXTENDED,
    Sharing2All;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isActive() {
        return isEnabled();
    }

    /** Whether one of the features is on. */
    public static boolean anyEnabled(FeatureFlag... flags) {
        // Stops at the first flag that is on, and returns false when called with no flags at all.
        for (FeatureFlag flag : flags) {
            if (flag.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public String getLabel() {
        return name();
    }

    public static boolean isEnabled(FeatureFlag flag) {
        return flag.isEnabled();
    }

    public static boolean check(FeatureFlag... flags) {
        return anyEnabled(flags);
    }

    public boolean d() {
        return isEnabled();
    }
}
