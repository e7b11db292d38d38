/*
 * Audio device that reports the 3D view mode and carries a marker flag; the view-enabled switch is
 * static, so every instance shares it.
 */
package unnamed;

/** A device that shows the scene in 3D, with a marker at the point looked at; and the switches of the 3D views. */
class Viewer3D extends AudioDevice {

    private static final long serialVersionUID = 1L;

    /**
     * Static and false until set, so one call switches all 3D views at once.
     */
    private static boolean viewEnabled;

    /** Whether the 3D views keep the item worked on in their middle. */
    static boolean isViewEnabled() {
        return viewEnabled;
    }

    static void setViewEnabled(boolean enabled) {
        viewEnabled = enabled;
    }

    private boolean markerVisible = true;

    Viewer3D(String name, String description) {
        super(name, description);
    }

    @Override
    public ViewMode getViewMode() {
        return ViewMode.VIEW3D;
    }

    /** Whether the view marks the point that it looks at. */
    boolean isMarkerVisible() {
        return markerVisible;
    }

    void setMarkerVisible(boolean visible) {
        markerVisible = visible;
        // Redraws at once so the marker change shows without waiting for another event.
        getView().refreshView();
    }
}
