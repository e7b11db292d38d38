/*
 * Names the four drawing properties of a model item that a property panel can set.
 */
package unnamed;

/** How an item of a model is drawn: its colour, and whether it is drawn at all, in the map and in 3D. */
public enum DrawMode {
    COLOR,
    DRAWN,
    DRAWN_IN_MAP,
    DRAWN_IN_3D
}
