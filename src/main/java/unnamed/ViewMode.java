package unnamed;

/** How a device shows the scene: from above, or from a point of view. */
public enum ViewMode {
    TOP_VIEW,
    POV
}
