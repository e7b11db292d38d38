/*
 * Keeps the least and greatest coordinate seen on each axis, starting from positive and negative
 * infinity so that the first point sets both. With a frame, every point added or tested is first
 * taken into the frame's local coordinates, so corners, centre and extents are local ones, and
 * vertices(true) takes the corners back to the world. reset and init empty the box, and isValid
 * tells whether any point went in.
 */
package unnamed;

import geom.ClConstants;
import geom.Point3;
import geom.Vector32;
import geom.Vector3;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

/** The box that holds a set of points, along the world's axes or those of a frame. */
public class PickTool {

    private final Frame2 frame;
    /**
     * An empty box has low above high on every axis.
     */
    private final double[] low = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY };
    private final double[] high = { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };

    /** A box along the world's axes. */
    public PickTool() {
        this(null);
    }

    /** A box along the frame's axes; its coordinates are the frame's local ones. */
    public PickTool(Frame2 frame) {
        this.frame = frame;
    }

    /** Takes the point, given in the world's coordinates, into the box. */
    public void add(ClConstants point) {
        Point3 local = new Point3(point.getX(), point.getY(), point.getZ());
        if (frame != null) {
            local = frame.localPoint(local);
        }
        double[] coordinates = { local.x, local.y, local.z };
        for (int axis = 0; axis < 3; axis++) {
            low[axis] = Math.min(low[axis], coordinates[axis]);
            high[axis] = Math.max(high[axis], coordinates[axis]);
        }
    }

    public void addAll(List<? extends Sample> samples) {
        for (Sample sample : samples) {
            add(sample.point());
        }
    }

    public double extentX() {
        // For an empty box high minus low is negative infinity, which the max turns into 0; the
        // same holds on the other two axes.
        return Math.max(0, high[0] - low[0]);
    }

    public double extentY() {
        return Math.max(0, high[1] - low[1]);
    }

    public double extentZ() {
        return Math.max(0, high[2] - low[2]);
    }

    /** The corner of the least coordinates. */
    public Vector32 corner() {
        // An empty box gives positive infinities here.
        return new Vector32(low[0], low[1], low[2]);
    }

    /** The corner of the greatest coordinates. */
    public Point3 maxPoint() {
        return new Point3(high[0], high[1], high[2]);
    }

    /** The deepest corner along the third axis, as a frame that looks into a hole has it: that of the greatest coordinates. */
    public Point3 bottom() {
        return maxPoint();
    }

    public Point3 center() {
        // Of an empty box the centre is NaN on every axis, since positive plus negative infinity
        // is NaN.
        return new Point3((low[0] + high[0]) / 2, (low[1] + high[1]) / 2, (low[2] + high[2]) / 2);
    }

    /**
     * The eight corners of the box.
     * @param placed whether they are given in the world's coordinates; else in the box's own
     */
    public List<Point3> vertices(boolean placed) {
        List<Point3> corners = new ArrayList<>();
        for (int corner = 0; corner < 8; corner++) {
            // The index bits choose low or high: corner 5, binary 101, is high x, low y and high
            // z.
            double x = (corner & 1) == 0 ? low[0] : high[0];
            double y = (corner & 2) == 0 ? low[1] : high[1];
            double z = (corner & 4) == 0 ? low[2] : high[2];
            // Without a frame, or with placed false, the corners stay in the box's own
            // coordinates.
            corners.add(placed && frame != null
                    ? new Point3(frame.worldX(x, y, z), frame.worldY(x, y, z), frame.worldZ(x, y, z))
                    : new Point3(x, y, z));
        }
        return corners;
    }

    /** Takes the point, given in the world's coordinates, into the box. */
    public void add(Vector3 point) {
        add(new Point3(point.x, point.y, point.z));
    }

    /** Makes the box empty. */
    public void reset() {
        for (int axis = 0; axis < 3; axis++) {
            low[axis] = Double.POSITIVE_INFINITY;
            high[axis] = Double.NEGATIVE_INFINITY;
        }
    }

    /**
     * Makes the box the one of the points, points or nodes.
     * @param selection where not null, only the points whose entry is 1 are taken
     */
    public void init(List<?> points, short[] selection) {
        reset();
        BiPredicate<Object, double[]> fetch = Lists.predicateFor(points);
        double[] point = new double[3];
        // Where Lists.predicateFor gives null for the list, the loop never runs and the box stays
        // empty, as reset already ran.
        for (int i = 0; fetch != null && i < points.size(); i++) {
            // selection is indexed like points and must be at least as long as the list.
            if (fetch.test(points.get(i), point) && (selection == null || selection[i] == 1)) {
                add(new Point3(point[0], point[1], point[2]));
            }
        }
    }

    public Vector32 getMin() {
        return corner();
    }

    public Vector32 getMax() {
        return new Vector32(high[0], high[1], high[2]);
    }

    /** Whether the data holds nodes to pick from. */
    public static boolean check(Graph data) {
        return data != null && data.countNodes() > 0;
    }

    /** Takes the point into the box. */
    public void include(double x, Double y, double z) {
        add(new Point3(x, y, z));
    }

    /** Whether the box holds a point. */
    public boolean isValid() {
        // Only the first axis is checked, since every add sets all three axes together.
        return low[0] <= high[0];
    }

    /** The box of the points along the world's axes. */
    public static PickTool of(List<Point3> points) {
        PickTool box = new PickTool();
        box.addPoints(points);
        return box;
    }

    /** Takes the points, given in the world's coordinates, into the box. */
    public void addPoints(List<Point3> points) {
        if (points != null) {
            for (Point3 point : points) {
                add(point);
            }
        }
    }

    /** Whether the box holds points that span a face: it has an extent along its first two axes. */
    public boolean hasVolume() {
        // A box that is flat along its third axis still counts.
        return extentX() > 0 && extentY() > 0;
    }

    public double getHalfSizeU() {
        return extentX() / 2;
    }

    public double getHalfSizeV() {
        return extentY() / 2;
    }

    /** The box, along the axes of the frame, of the rectangle of the sizes about the origin of the local frame. */
    public static PickTool fromFrames(Frame2 local, Frame2 frame, double width, double length) {
        if (local == null || frame == null) {
            return null;
        }
        PickTool box = new PickTool(frame);
        // The corners go through add like any other point, so with the frame they land in its
        // local coordinates.
        box.addPoints(local.getCorners(0, 0, 0, width, length));
        return box;
    }

    /** Whether the box is there and holds a point. */
    public static boolean isValid(PickTool box) {
        // Unlike the instance method, this also accepts null and returns false for it.
        return box != null && box.low[0] <= box.high[0];
    }

    /** Whether the point, given in the world's coordinates, lies in the box. */
    public boolean contains(Point3 point) {
        Point3 local = frame != null ? frame.localPoint(point) : point;
        double[] coordinates = { local.x, local.y, local.z };
        for (int axis = 0; axis < 3; axis++) {
            // Bounds are inclusive, so a point exactly on a face is inside; an empty box contains
            // no point.
            if (coordinates[axis] < low[axis] || coordinates[axis] > high[axis]) {
                return false;
            }
        }
        return true;
    }
}
