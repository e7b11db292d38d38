/*
 * Rewrites a range of points by transforming the matching values and adding an optional offset.
 */
package unnamed;

import geom.Matrix2;
import geom.Point3;
import geom.Vector32;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

/** Moves the points of items to where a change puts them. */
class Selector {

    /**
     * Puts the points of the index, from the first to the last, where the transformation moves the values that they
     * had; all of them where the first is -1 or the change is not of the points themselves.
     * @param last the last index, or -1 for the first alone
     * @param perItem whether the change is of the whole item, not of the points themselves
     * @param offset what the points are moved by after, or null for none
     * @return whether a point was moved
     */
    static boolean apply(List<?> values, Matrix2 transform, int first, int last, boolean perItem, Vector32 offset,
            List<Point3> points) {
        // In whole-range mode the range runs to the end of the shorter list, so 5 values and 3
        // points cover 0 to 2. Otherwise first=2, last=-1 does index 2 alone, and first=2, last=4
        // does 2 to 4.
        boolean all = first == -1 || perItem;
        int from = all ? 0 : first;
        int to = all ? Math.min(values.size(), points.size()) - 1 : last == -1 ? first : last;
        boolean moved = false;
        // The size checks also stop a range that runs past the end of either list.
        for (int i = from; i <= to && i < points.size() && i < values.size(); i++) {
            // Each value must be a Tuple3f, or the cast fails.
            Vector32 point = new Vector32((Tuple3f) values.get(i));
            transform.transform(point);
            if (offset != null) {
                point.add(offset);
            }
            points.set(i, new Point3(point.x, point.y, point.z));
            moved = true;
        }
        return moved;
    }
}
