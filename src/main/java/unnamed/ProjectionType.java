/*
 * Names the two projection modes that a 3D view can use.
 */
package unnamed;

/** How a 3D view projects the scene. */
public enum ProjectionType {
    PERSPECTIVE,
    ORTHOGRAPHIC
}
