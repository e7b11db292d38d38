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
    SMART_ONLY;

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getLabel() {
        return name();
    }

    public static boolean isEnabled(FeatureFlag flag) {
        return flag.isEnabled();
    }
}
