package unnamed;

import geom.Matrix2;
import geom.Point3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Makes the shapes of items as rings of points. */
class GroupUtil {

    /**
     * The shape of one ring through the points.
     * @param transform what the points are moved by, or null for none
     */
    static GroupState fromPoints(List<Point3> points, Matrix2 transform) {
        List<Point3> ring = new ArrayList<>();
        for (Point3 point : points) {
            Vector32 moved = new Vector32(point);
            if (transform != null) {
                transform.transform(moved);
            }
            ring.add(new Point3(moved.x, moved.y, moved.z));
        }
        List<List<Point3>> rings = new ArrayList<>();
        rings.add(ring);
        return new GroupState(rings);
    }

    /**
     * The shape that runs through the circles about the origins of the frames, of the radii.
     * @param closed whether it runs on from the last circle back to the first
     */
    static GroupState loft(List<Frame2> frames, List<Double> radii, int segments, boolean closed) {
        List<List<Point3>> rings = new ArrayList<>();
        for (int i = 0; i < frames.size(); i++) {
            rings.add(Arrays.asList(CircUtils.points(frames.get(i), radii.get(i), segments)));
        }
        if (closed && !rings.isEmpty()) {
            rings.add(rings.get(0));
        }
        return new GroupState(rings);
    }
}
