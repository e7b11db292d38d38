/*
 * Gathers static vector helpers for the geom types and the vecmath tuples, covering directions,
 * distances, offsets, projections and plane intersections. Every helper returns a new object and
 * leaves its arguments unchanged, except where a copy is made before normalizing. Several names
 * are thin aliases of one another, such as offset, pointOnAxis and offsetPoint, or direction and
 * vectorBetween.
 */
package unnamed;

import geom.Point3;
import geom.Vector32;
import geom.Vector3;
import org.jogamp.vecmath.Tuple3f;
import geom.Vec3;

/** Helpers for angles. */

/** Helpers for angles, and for the points and directions that they are taken between. */
class AngleUtils {

    /** The angle in radians brought into one turn: at least 0 and less than 2 pi. */
    static double normalize(double radians) {
        double turn = 2 * Math.PI;
        // Java's % keeps the sign of the dividend, so adding a turn and taking % again lifts
        // negatives. For -pi/2: -pi/2 % 2pi is -pi/2, plus 2pi gives 3pi/2, and % 2pi leaves
        // 3pi/2. An input of exactly 2pi gives 0.
        return ((radians % turn) + turn) % turn;
    }

    /** The turn about the up axis that the angle of a panorama stands for, in radians. */
    static double toRotation(double radians) {
        return normalize(radians);
    }

    /** The angle in degrees, as it is shown: within one turn. */
    static double toDisplay(double radians) {
        // An angle of -pi/2 is shown as 270 degrees, not -90.
        return Math.toDegrees(normalize(radians));
    }

    /** The direction from the first point to the second: their difference, not brought to length one. */
    static Vector3 direction(Vector32 from, Vector32 to) {
        return new Vector3(to.x - from.x, to.y - from.y, to.z - from.z);
    }

    /** Whether the vector is a direction: it is there, of finite coordinates and not of length zero. */
    static boolean isValid(Vector3 vector) {
        // NaN and infinite coordinates fail the finite test, and NaN also fails the
        // greater-than-zero test, so only a usable nonzero vector passes.
        return vector != null && Double.isFinite(vector.lengthSquared()) && vector.lengthSquared() > 0;
    }

    /** The vector from the first point to the second. */
    static Vector3 vectorBetween(Vector32 from, Vector32 to) {
        return new Vector3(to.x - from.x, to.y - from.y, to.z - from.z);
    }

    /** The direction of length one from the first point to the second, or null where the points are the same. */
    static Vector3 directionBetween(Vector32 from, Vector32 to) {
        Vector3 direction = vectorBetween(from, to);
        if (!isValid(direction)) {
            return null;
        }
        // The vector is newly made above, so normalizing it in place changes neither point.
        direction.normalize();
        return direction;
    }

    static double distance(Vector32 from, Vector32 to) {
        return vectorBetween(from, to).length();
    }

    static Vector32 midpoint(Vector32 from, Vector32 to) {
        return new Vector32((from.x + to.x) / 2, (from.y + to.y) / 2, (from.z + to.z) / 2);
    }

    /** The point moved from the given one along the direction by the distance times the direction's length. */
    static Vector32 offsetPoint(Vector32 point, Vector3 direction, double distance) {
        // The direction is not normalized here: a direction of length 2 with a distance of 3 moves
        // the point 6 units.
        return new Vector32(point.x + distance * direction.x, point.y + distance * direction.y,
                point.z + distance * direction.z);
    }

    static double dot(Vector3 first, Vector3 second) {
        return first.dot(second);
    }

    static double dot(double x1, double y1, double z1, double x2, double y2, double z2) {
        return x1 * x2 + y1 * y2 + z1 * z2;
    }

    static Vector3 unitX() {
        return new Vector3(1, 0, 0);
    }

    static Vector3 unitY() {
        return new Vector3(0, 1, 0);
    }

    static Vector3 unitZ() {
        return new Vector3(0, 0, 1);
    }

    static Vector32 offset(Vector32 point, Vector3 direction, double distance) {
        return offsetPoint(point, direction, distance);
    }

    static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }

    static double cosAngle(Vector3 first, Vector3 second) {
        // Goes through the angle and back to its cosine rather than using a dot product, so the
        // vectors need not be of unit length.
        return Math.cos(first.angle(second));
    }

    /**
     * Whether the angle between the directions is within the one of the cosine.
     * @param eitherWay whether a direction and its opposite count as the same
     */
    static boolean withinAngle(Vector3 first, Vector3 second, double cosine, boolean eitherWay) {
        double cos = cosAngle(first, second);
        // With a cosine of 0.9, directions within about 25.8 degrees pass. With eitherWay,
        // opposite directions give |cos| = 1 and also pass.
        return (eitherWay ? Math.abs(cos) : cos) >= cosine;
    }

    /** How far the point lies from the line through the other point along the direction. */
    static double distanceToLine(Tuple3f point, Vector32 linePoint, Vector3 direction) {
        // The direction is copied before normalizing, so the caller's vector stays unchanged; the
        // line distance needs a unit direction.
        Vector3 unit = new Vector3(direction);
        unit.normalize();
        return PointLine.pointLineDistance(point.x, point.y, point.z, linePoint.x, linePoint.y, linePoint.z, unit.x, unit.y,
                unit.z);
    }

    /** The angle between the directions, in radians. */
    static double angle(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new Vector3(x1, y1, z1).angle(new Vector3(x2, y2, z2));
    }

    /** The direction that a frame points along where none is given: up. */
    static Vector3 defaultDirection() {
        return unitY();
    }

    static double distance3(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) + (z2 - z1) * (z2 - z1));
    }

    static double distance2(double x1, double y1, double x2, double y2) {
        // hypot avoids the overflow and underflow that squaring very large or very small
        // differences can cause.
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /** The point of the axis through the origin along the direction, at the distance from the origin. */
    static Vector32 pointOnAxis(Vector32 origin, Vector3 direction, double distance) {
        return offsetPoint(origin, direction, distance);
    }

    /** The point one length of the direction along it from the given one. */
    static Vector32 offsetPoint(Vector32 point, Vector3 direction) {
        return offsetPoint(point, direction, 1);
    }

    /** The point of the coordinates moved by the vector of the others. */
    static Vector32 offsetPoint(double x, double y, double z, double dx, double dy, double dz) {
        return new Vector32(x + dx, y + dy, z + dz);
    }

    static double distance(Point3 from, Point3 to) {
        return from.distance(to);
    }

    /**
     * The vector less its part along the normal: its shadow on the plane square to the normal.
     * @param unitNormal whether the normal is of length one already; else it is made so first
     */
    static Vector3 project(Vector3 vector, Vector3 normal, boolean unitNormal) {
        // The normal is copied, so normalizing it here leaves the caller's normal unchanged.
        Vector3 n = new Vector3(normal);
        if (!unitNormal) {
            n.normalize();
        }
        Vector3 projected = new Vector3(vector);
        // This computes v minus (v·n)n, so v = (1,2,3) with n = (0,0,1) gives (1,2,0).
        projected.scaleAdd(-vector.dot(n), n, projected);
        return projected;
    }

    /**
     * Where the line through the point along the direction meets the plane through the origin square to the
     * normal, or null where it runs along the plane.
     */
    static Vector32 intersect(Vector32 origin, Vector3 normal, Tuple3f point, Vector3 direction) {
        double along = direction.dot(normal);
        // A dot product this close to zero means the line runs parallel to the plane, and dividing
        // by it would blow up.
        if (Math.abs(along) < 1e-12) {
            return null;
        }
        // t is (origin - point)·normal divided by direction·normal. For origin 0, normal (0,0,1),
        // point (0,0,5) and direction (0,0,-1), t is -5 / -1 = 5, which reaches (0,0,0).
        double t = ((origin.x - point.x) * normal.x + (origin.y - point.y) * normal.y + (origin.z - point.z) * normal.z)
                / along;
        return offsetPoint(new Vector32(point), direction, t);
    }

    static Vector3 cross(Vector3 a, Vector3 b) {
        Vector3 product = new Vector3();
        product.cross(a, b);
        return product;
    }

    /** The direction of length one from the first point to the second, or null where they are one. */
    static Vec3 direction(Point3 from, Point3 to) {
        Vec3 direction = new Vec3(to.x - from.x, to.y - from.y, to.z - from.z);
        // Unlike directionBetween, only an exactly zero length is rejected here; there is no test
        // for finite values.
        if (direction.lengthSquared() == 0) {
            return null;
        }
        direction.normalize();
        return direction;
    }

    static Point3 midpoint(Point3 from, Point3 to) {
        return new Point3((from.x + to.x) / 2.0, (from.y + to.y) / 2.0, (from.z + to.z) / 2.0);
    }
}
