/*
 * Immutable holder of one cross-section found along a tube: the axis point, the radius kept as
 * distance, and the axis direction, with the point's coordinates read out one by one.
 */
package unnamed;

import geom.Direction;
import geom.Vector32;

/** A cross-section of a tube that was found in measured points: the point of its axis, its radius, and the axis's direction. */
class RayHit {

    private final Vector32 point;
    /** The radius of the cross-section. */
    final double distance;
    private final Direction normal;

    RayHit(Vector32 point, double distance, Direction normal) {
        this.point = point;
        this.distance = distance;
        this.normal = normal;
    }

    double x() {
        return point.x;
    }

    double y() {
        return point.y;
    }

    double z() {
        return point.z;
    }

    /** The direction of the tube's axis, square to the cross-section. */
    Direction hitNormal() {
        return normal;
    }

    @Override
    public String toString() {
        // Joins the point, radius and direction with single spaces, each in its own toString form.
        return point + " " + distance + " " + normal;
    }
}
