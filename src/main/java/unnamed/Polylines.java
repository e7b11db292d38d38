/*
 * Static helpers over lists of Point3: the normal of the plane a polygon lies in, and new lists of
 * points moved by a vector. The input lists are never modified.
 */
package unnamed;

import geom.Point3;
import geom.Vector3;

import java.util.ArrayList;
import java.util.List;

/** Helpers for the lines through points. */
class Polylines {

    /** The normal of length one of the plane that the points turn in, by Newell's sums; zero where they make no turn. */
    static Vector3 normal(List<Point3> points) {
        Vector3 normal = new Vector3();
        for (int i = 0; i < points.size(); i++) {
            Point3 a = points.get(i);
            // The modulo wraps the last point to the first, so the points are treated as a closed
            // polygon. Newell's sums give twice the area vector. Example: the square
            // (0,0,0),(1,0,0),(1,1,0),(0,1,0) gives (0,0,2), which normalises to (0,0,1).
            Point3 b = points.get((i + 1) % points.size());
            normal.x += (a.y - b.y) * (a.z + b.z);
            normal.y += (a.z - b.z) * (a.x + b.x);
            normal.z += (a.x - b.x) * (a.y + b.y);
        }
        // A zero sum is returned as is rather than normalised. This covers an empty list and
        // points that make no turn.
        if (normal.lengthSquared() > 0) {
            normal.normalize();
        }
        return normal;
    }

    /** New points: the given ones moved by the vector. */
    static List<Point3> translate(List<Point3> points, Vector3 move) {
        List<Point3> moved = new ArrayList<>(points.size());
        for (Point3 point : points) {
            moved.add(new Point3(point.x + move.x, point.y + move.y, point.z + move.z));
        }
        return moved;
    }

    /** New points: the given ones, those from the first index up to the last one, cyclically, moved by the vector. */
    static List<Point3> moveEdge(List<Point3> points, int from, int to, Vector3 move) {
        // An out-of-range start index yields null instead of a list.
        if (from < 0 || from >= points.size()) {
            return null;
        }
        // Unmoved entries are the same Point3 objects as in the input; only moved ones are new.
        List<Point3> moved = new ArrayList<>(points);
        // Walks forward from from, wrapping past the end, and stops before to, so to itself is not
        // moved. Example: with four points, from 3 and to 1 moves indices 3 and 0. If to equals
        // from, nothing moves. to must lie in 0..size-1 for the walk to end.
        for (int i = from; i != to; i = (i + 1) % points.size()) {
            Point3 point = points.get(i);
            moved.set(i, new Point3(point.x + move.x, point.y + move.y, point.z + move.z));
        }
        return moved;
    }
}
