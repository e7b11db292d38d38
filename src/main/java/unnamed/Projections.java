/*
 * Converts 3D directions to equirectangular panorama angles and pixels, samples one channel of a
 * depth image at a direction, and measures how a segment or a set of points appears from an eye.
 * toAngles is the base: toScreen and toPixel scale its angles to an image size. Both trace methods
 * first move points into eye space with the inverse placement.
 */
package unnamed;

import geom.IntPoint;
import geom.Matrix2;
import geom.Point2;
import geom.Quaternion;
import geom.Vector3;
import geom.Vector32;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The panorama's projection: a direction, y up, is the pair of its turn about the up axis, from 0 to two pi, and its
 * height above the horizon, from minus to plus half pi; the turn runs along the image's columns, the height down its
 * rows from the middle.
 */
public class Projections {

    /** The keys of what {@link #trace(int, int, Matrix2, Matrix2, Vector32, Vector32)} finds. */
    static final String WIDTH = "width";
    static final String HEIGHT = "height";
    static final String ENDS = "ends";
    static final String EYE = "eye";
    static final String PATH = "path";

    /** The angles of the direction: x its turn, y its height. */
    static Point2 toAngles(double x, double y, double z) {
        // atan2(z, -x) puts turn 0 on the negative x axis: (-1,0,0) gives 0, (0,0,1) gives half pi
        // and (1,0,0) gives pi. Negative turns get 2 pi added, so the result lies in 0 to 2 pi.
        double turn = Math.atan2(z, -x);
        double length = Math.sqrt(x * x + y * y + z * z);
        // A zero vector gets height 0 instead of a division by zero.
        return new Point2(turn < 0 ? turn + 2 * Math.PI : turn, length == 0 ? 0 : Math.asin(y / length));
    }

    /** The place of the direction in a panorama of the size, in pixels. */
    public static Point2 toScreen(double x, double y, double z, int width, int height) {
        Point2 angles = toAngles(x, y, z);
        // Height 0 lands on the middle row. With height 1000, plus half pi gives row 1000 and
        // minus half pi gives row 0.
        return new Point2(angles.x * width / (2 * Math.PI), angles.y * height / Math.PI + height / 2.0);
    }

    /** The pixel of the angles in a panorama of the size. */
    static IntPoint toPixel(Point2 angles, int width, int height) {
        // Truncates instead of rounding and does not clamp, so a height of half pi gives a row
        // equal to height itself.
        return new IntPoint((int) (angles.x * width / (2 * Math.PI)), (int) (angles.y * height / Math.PI + height / 2.0));
    }

    /** The colour of the direction in the depth image: the grey of its channel's value; the fallback where there is none. */
    static Color shade(Vector3 direction, BufferedImage depth, int channel, Color fallback) {
        Point2 pixel = toScreen(direction.x, direction.y, direction.z, depth.getWidth(), depth.getHeight());
        // floorMod wraps the column around the seam. The row is clamped, because height does not
        // wrap.
        int column = Math.floorMod((int) pixel.x, depth.getWidth());
        int row = Math.min(depth.getHeight() - 1, Math.max(0, (int) pixel.y));
        // Channel 0 shifts by 16 to read red, 1 shifts by 8 for green and 2 by 0 for blue, keeping
        // 8 bits of the packed pixel.
        int value = (depth.getRGB(column, row) >> (16 - 8 * channel)) & 0xFF;
        // A zero value uses the fallback only when one is given; otherwise it gives black.
        return value == 0 && fallback != null ? fallback : new Color(value, value, value);
    }

    /**
     * How the segment between the points is seen from the eye of the base placement: the angles of its ends, those
     * of the path between them in a step of a pixel, and how wide and high it is seen, in radians.
     * @param inverse the placement back, which takes the points into the eye's space
     */
    static PropertyMap trace(int width, int height, Matrix2 base, Matrix2 inverse, Vector32 start, Vector32 end) {
        Vector32 from = new Vector32(start);
        Vector32 to = new Vector32(end);
        inverse.transform(from);
        inverse.transform(to);
        Point2[] ends = { toAngles(from.x, from.y, from.z), toAngles(to.x, to.y, to.z) };
        // One step per pixel of turn spanned, and at least one: a span of pi at width 360 gives
        // 180 steps. Only the turn counts, so a steep segment gets few samples.
        int steps = Math.max(1, (int) (Math.abs(ends[1].x - ends[0].x) * width / (2 * Math.PI)));
        List<Point2> path = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            // Each sample is from, moved by the fraction i / steps of the vector between the ends,
            // and is converted to angles after sampling, so the path follows the segment's curve
            // in angle space.
            Vector32 point = AngleUtils.offsetPoint(from, AngleUtils.vectorBetween(from, to), (double) i / steps);
            path.add(toAngles(point.x, point.y, point.z));
        }
        Vector32 eye = new Vector32();
        // The eye is the origin put through base.
        base.transform(eye);
        PropertyMap found = new PropertyMap();
        // Width and height are measured between the two ends only, not over the whole path.
        found.put(WIDTH, Math.abs(ends[1].x - ends[0].x));
        found.put(HEIGHT, Math.abs(ends[1].y - ends[0].y));
        found.put(ENDS, ends);
        found.put(EYE, eye);
        found.put(PATH, path);
        return found;
    }

    /**
     * The angles that the points are seen in from the eye of the base placement: x the least turn, y the greatest,
     * z the least height and w the greatest.
     */
    static Quaternion trace(int width, int height, Matrix2 base, Matrix2 inverse, List<Vector32> points) {
        Quaternion range = new Quaternion();
        // Starting from infinities lets the first point set all four bounds. An empty list returns
        // them unchanged, with each least above its greatest.
        range.x = range.z = Double.POSITIVE_INFINITY;
        range.y = range.w = Double.NEGATIVE_INFINITY;
        for (Vector32 point : points) {
            Vector32 seen = new Vector32(point);
            inverse.transform(seen);
            Point2 angles = toAngles(seen.x, seen.y, seen.z);
            range.x = Math.min(range.x, angles.x);
            range.y = Math.max(range.y, angles.x);
            range.z = Math.min(range.z, angles.y);
            range.w = Math.max(range.w, angles.y);
        }
        return range;
    }
}
