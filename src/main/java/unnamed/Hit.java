package unnamed;

import geom.Vector32;

/** Where a ray meets an item, and how far along the ray that is. */
public class Hit {

    public final Vector32 point;
    public final double distance;

    public Hit(Vector32 point, double distance) {
        this.point = point;
        this.distance = distance;
    }
}
