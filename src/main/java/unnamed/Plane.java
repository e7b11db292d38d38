/*
 * Keeps a plane as a point on it and a normal that need not have length one. Points and boxes are
 * tested against it through the signed dot product of that normal with their offset from the
 * point.
 */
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

    /** Whether the plane is made: its normal has a length. */
    public boolean isUsable() {
        // The threshold 1e-12 on the squared length means a normal shorter than 1e-6 counts as no
        // normal.
        return normal != null && normal.lengthSquared() > 1e-12;
    }

    /** How far the point lies from the plane. */
    public double distanceFrom(double x, double y, double z) {
        // Dividing by the normal's length turns the dot product into a true distance for a normal
        // of any length. A zero normal gives 0/0, which is NaN, so check isUsable first.
        return Math.abs(normal.x * (x - origin.x) + normal.y * (y - origin.y) + normal.z * (z - origin.z))
                / normal.length();
    }

    /** Whether the plane passes through the box: its corners lie on both sides of it, or on it. */
    public boolean overlaps(PickTool box) {
        boolean below = false;
        boolean above = false;
        for (geom.Point3 corner : box.vertices(true)) {
            double side = normal.x * (corner.x - origin.x) + normal.y * (corner.y - origin.y)
                    + normal.z * (corner.z - origin.z);
            // A corner lying exactly on the plane sets both flags, so one touching corner is
            // enough for the box to count as overlapping.
            below |= side <= 0;
            above |= side >= 0;
        }
        return below && above;
    }
}
