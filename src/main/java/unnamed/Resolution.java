/*
 * One constant, UHD; its active flag is mutable state on the enum singleton, shared program-wide.
 */
package unnamed;

/** The resolutions that a panorama is tiled in; a resolution's layer is drawn by the views while it is active. */
enum Resolution {
    UHD;

    private boolean active;

    boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }
}
