/*
 * Holds the scene point that a click hit; click events read their location from it.
 */
package unnamed;

import geom.Vector32;

/** Where a click in a view came from: the point of the scene that it hit. */
public class ClickSource {

    private final Vector32 location;

    public ClickSource(Vector32 location) {
        this.location = location;
    }

    public Vector32 getLocation() {
        return location;
    }
}
