package unnamed;

/** The switches of the 3D views. */
class Viewer3D {

    private static boolean viewEnabled;

    /** Whether the 3D views keep the item worked on in their middle. */
    static boolean isViewEnabled() {
        return viewEnabled;
    }

    static void setViewEnabled(boolean enabled) {
        viewEnabled = enabled;
    }
}
