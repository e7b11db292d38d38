/*
 * Grows an EdgeTest box by each point's coordinates in turn; an empty list gives a box that has
 * included nothing.
 */
package unnamed;

import geom.Point3;

import java.util.List;

/** Finds the boxes about points. */
class BoundsUtil {

    static EdgeTest of(List<Point3> points) {
        EdgeTest box = new EdgeTest();
        for (Point3 point : points) {
            box.include(point.x, point.y, point.z);
        }
        return box;
    }
}
