package unnamed;

/** How a view projects the scene onto the screen: along parallel rays, or through its eye. */
public enum ProjectionType {
    ORTHOGRAPHIC,
    PERSPECTIVE
}
