/*
 * Builds the plane through the first point whose normal is the cross of the edges from the first
 * point to the other two.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

/** The plane through three points: the first of them and the normal of the turn that they make. */
public class ThreePointPlane extends Plane {

    public ThreePointPlane(double x1, double y1, double z1, double x2, double y2, double z2, double x3, double y3,
            double z3) {
        super(new Vector32(x1, y1, z1), normal(x2 - x1, y2 - y1, z2 - z1, x3 - x1, y3 - y1, z3 - z1));
    }

    private static Vector3 normal(double ax, double ay, double az, double bx, double by, double bz) {
        Vector3 normal = AngleUtils.cross(new Vector3(ax, ay, az), new Vector3(bx, by, bz));
        // Collinear or repeated points give a zero cross, which is left at zero instead of being
        // divided by its length.
        if (normal.lengthSquared() > 0) {
            normal.normalize();
        }
        return normal;
    }
}
