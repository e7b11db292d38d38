/*
 * Searches a list of scene points for the one drawn nearest to a given pixel.
 */
package unnamed;

import geom.Point2;
import geom.Vector32;

import java.util.List;

/** Finds the points that the pointer is on. */
class Snapper {

    /**
     * The index of the point that the view shows nearest to the pixel, within the tolerance in pixels, or -1.
     * @param origin what the points are moved by before they are shown, or null for none
     */
    static int nearestIndex(int x, int y, List<Vector32> points, Vector32 origin, Constraint view, double tolerance) {
        int nearest = -1;
        // Starting the best distance at the tolerance makes it the limit. A point counts only
        // within it, inclusive; if none is within it, the result stays -1.
        double best = tolerance;
        for (int i = 0; i < points.size(); i++) {
            Vector32 point = new Vector32(points.get(i));
            if (origin != null) {
                // The origin is added before the point is projected to the screen.
                point.add(origin);
            }
            Point2 at = view.toScreen(point);
            // A point the view can't place gets an infinite distance and is never chosen under a
            // finite tolerance.
            double distance = at == null ? Double.POSITIVE_INFINITY : Math.hypot(at.x - x, at.y - y);
            // Because the test is <=, a later point at the same distance replaces an earlier one;
            // two points both 3 pixels away give the second index.
            if (distance <= best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }
}
