/*
 * Lists the three ways a device can show the scene.
 */
package unnamed;

/** How a device shows the scene: from the top, from a point of view in it, or in 3D. */
public enum ViewMode {
    TOP_VIEW,
    POV,
    VIEW3D
}
