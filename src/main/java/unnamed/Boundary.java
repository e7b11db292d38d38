/*
 * Builds a Plane from a polygon: the plane's point is the average of the outline's points, and the
 * normal comes from Polylines.normal, negated on request.
 */
package unnamed;

import geom.Point3;
import geom.Vector3;
import geom.Vector32;

import java.util.List;

/** The outline of a flat face: its points, and the plane that they lie in, through their middle. */
public class Boundary extends Plane {

    public final List<Point3> points;

    /** @param flip whether the normal points the other way than the turn of the points */
    public Boundary(List<Point3> points, boolean flip) {
        super(middle(points), normal(points, flip));
        // The list is kept as passed, not copied.
        this.points = points;
    }

    private static Vector32 middle(List<Point3> points) {
        Vector32 middle = new Vector32();
        for (Point3 point : points) {
            middle.add(new Vector32(point));
        }
        // Averages the points: (0,0,0) and (2,0,0) give (1,0,0). An empty list scales by 1.0/0,
        // which is Infinity, and gives NaN coordinates.
        middle.scale(1.0 / points.size());
        return middle;
    }

    private static Vector3 normal(List<Point3> points, boolean flip) {
        Vector3 normal = Polylines.normal(points);
        if (flip) {
            normal.negate();
        }
        return normal;
    }
}
