package unnamed;

import geom.Vector3;
import geom.Vector32;

/** A plane: a point of it and its normal. */
public class Plane {

    public final Vector32 origin;
    public final Vector3 normal;

    public Plane(Vector32 origin, Vector3 normal) {
        this.origin = origin;
        this.normal = normal;
    }
}
