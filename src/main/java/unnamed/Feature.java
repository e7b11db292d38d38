/*
 * Fits a plane to a list of points. The points go to PrincipalAxes, and the axis it marks as
 * having the least spread becomes the normal. The centroid becomes the plane's point. Both fields
 * are final, and fit returns null instead of a plane when there are too few points.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.util.List;

/** A plane fitted to points: its normal, and its point, the centroid of the points. */
class Feature {

    final Vector3 normal;
    final Vector32 points;

    private Feature(Vector3 normal, Vector32 points) {
        this.normal = normal;
        this.points = points;
    }

    /**
     * The plane of the points: its normal is their principal axis of the least spread.
     * @param minCount the fewest points that a plane is fitted to; there is none for fewer
     * @param up whether the normal is turned to point up its third coordinate
     */
    static Feature fit(List<Vector32> points, int minCount, boolean up) {
        // At least three points are always needed, whatever minCount says: minCount 2 still needs
        // 3, while minCount 5 needs 5.
        if (points == null || points.size() < Math.max(3, minCount)) {
            return null;
        }
        FitResult fit = PrincipalAxes.fitFrame(points, null);
        Vector3 normal = new Vector3(fit.axes[fit.minIndex]);
        // A normal whose z is exactly 0 is left as it is, so "up" only guarantees z is not
        // negative.
        if (up && normal.z < 0) {
            normal.negate();
        }
        return new Feature(normal, new Vector32(fit.centroid));
    }
}
