/*
 * A fixed set of sides that ViewSideListener hands to the viewer's setViewSide.
 */
package unnamed;

/** The sides that a 3D view looks at the scene from. */
public enum ViewSide {
    FRONT,
    RIGHT,
    UP
}
