/*
 * Wraps one Point3 and gives its coordinates in several forms: the point itself, a new Vector32
 * built from it on each call, and x, y and z through two sets of accessors.
 */
package unnamed;

import geom.Point3;
import geom.Vector32;

/** A measured point that a fit takes. */
public class Sample {

    private final Point3 point;

    public Sample(Point3 point) {
        this.point = point;
    }

    public Point3 point() {
        return point;
    }

    public Vector32 position() {
        return new Vector32(point);
    }

    public double x() {
        return point.x;
    }

    public double y() {
        return point.y;
    }

    public double z() {
        return point.z;
    }

    /**
     * The coord accessors go through x(), y() and z(), so both sets always return the same
     * numbers.
     */
    public double coordX() {
        return x();
    }

    public double coordY() {
        return y();
    }

    public double coordZ() {
        return z();
    }
}
