/*
 * A model element that keeps float points, a drawn width and a cross-section outline, and answers
 * distance, centre and extent as if the points formed a tube. Points stay in the line's own
 * coordinates; getPoints with placed true maps copies of them through the element's transform. The
 * width field holds the full width, set by setPoints to twice the radius, while getWidth and
 * getRadius return half of it.
 */
package unnamed;

import geom.Point2;
import geom.Vector3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;

/** A line through points of a model, open or closed, drawn with a width. */
public class PolylineShape extends DataModel implements Obstacle {

    /**
     * setPoints replaces this list each time, and getPoints(false) returns the list itself rather
     * than a copy.
     */
    private List<Point3f> points;
    /**
     * This is final and set to false by the only constructor, so distance always takes the open
     * branch.
     */
    private final boolean closed;
    /**
     * The full drawn width, twice the radius passed to setPoints.
     */
    private double width;
    private String description = "";

    /** An open line without points, of the batch that it is made from (null for none), in the project. */
    public PolylineShape(BatchSource source, ExternalResource context) {
        super(source, context);
        points = new ArrayList<>();
        closed = false;
    }

    public String getName() {
        return getTitle();
    }

    public String getDescription() {
        return description;
    }

    @Override
    public List<Point3f> getPoints(boolean placed) {
        if (!placed) {
            return points;
        }
        // Each point is copied before the transform is applied, so the stored points stay in the
        // line's own coordinates.
        return Lists.map(points, point -> {
            Point3f moved = new Point3f(point);
            getTransform().transform(moved);
            return moved;
        }, false);
    }

    /** Puts the line through the points, drawn as wide as twice the radius. */
    public void setPoints(List<? extends Tuple3d> points, float radius) {
        this.points = Lists.map(points, Point3f::new, false);
        // Example: a radius of 0.5 stores a width of 1.0, and getWidth(false) then returns 0.5.
        width = 2 * radius;
    }

    public int pointCount() {
        return points.size();
    }

    /** The length of the line from its first point to its last, in its own coordinates. */
    public double totalLength() {
        double length = 0;
        // Sums the segments between neighbouring points only, with no closing segment. Fewer than
        // two points give 0.
        for (int i = 1; i < points.size(); i++) {
            length += points.get(i - 1).distance(points.get(i));
        }
        return length;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Half the width that the line is drawn with.
     * @param placed whether it is scaled by the line's placement
     */
    public double getWidth(boolean placed) {
        // With placed true, the half width is scaled by the transform's scale: a scale of 2 and a
        // width of 1 give 1.
        return (placed ? getTransform().getScale() : 1) * width / 2;
    }

    /** The project that the line's folder belongs to. */
    public Document4 getOptions() {
        return getOwner().getDocument();
    }

    @Override
    public double distance(Vector32 point) {
        double nearest = Double.POSITIVE_INFINITY;
        for (int i = 0; i < points.size(); i++) {
            Vector32 start = new Vector32(points.get(i));
            // On an open line, the last point pairs with itself, forming a zero segment that
            // reduces to a plain point distance. A closed line would wrap to the first point
            // instead.
            Vector32 end = new Vector32(points.get(closed ? (i + 1) % points.size() : Math.min(i + 1, points.size() - 1)));
            Vector3 segment = AngleUtils.vectorBetween(start, end);
            // share is the point's projection onto the segment, clamped to 0..1 so the nearest
            // point stays on the segment; a zero-length segment uses its start. Example: for
            // segment (0,0,0)-(2,0,0) and point (3,1,0), the projection is 6/4 = 1.5, clamped to
            // 1, so the nearest point is (2,0,0).
            double share = segment.lengthSquared() == 0 ? 0
                    : Math.max(0, Math.min(1, AngleUtils.vectorBetween(start, point).dot(segment) / segment.lengthSquared()));
            nearest = Math.min(nearest, AngleUtils.distance(AngleUtils.offsetPoint(start, segment, share), point));
        }
        // Subtracting the half width gives the distance to the tube's surface, negative inside it.
        // With no points the loop never runs and the result is positive infinity.
        return nearest - getWidth(false);
    }

    @Override
    public Vector32 center() {
        Vector32 center = new Vector32();
        for (Point3f point : points) {
            center.add(new Vector32(point));
        }
        // Averages the points. The max with 1 means an empty line returns the unscaled new vector
        // instead of dividing by zero.
        center.scale(1.0 / Math.max(1, points.size()));
        return center;
    }

    @Override
    public double extent() {
        Vector32 center = center();
        double extent = 0;
        for (Point3f point : points) {
            extent = Math.max(extent, AngleUtils.distance(center, new Vector32(point)));
        }
        // The distance from the average to the farthest point, plus the half width, bounds the
        // whole tube around its centre.
        return extent + getWidth(false);
    }

    /**
     * The cross-section points; closeOutline appends the first point to the end of this list.
     */
    private List<Point2> outline = new ArrayList<>();
    /**
     * Stops closeOutline from appending the first point twice; setOutline resets it.
     */
    private boolean outlineClosed;

    /** Half the width that the line is drawn with. */
    public double getRadius(boolean placed) {
        return getWidth(placed);
    }

    public Point3f getPoint(int index, boolean placed) {
        return getPoints(placed).get(index);
    }

    public int getPointCount() {
        return pointCount();
    }

    /** Sets the cross-section that the line is drawn with, in the plane square to it. */
    public void setOutline(List<Point2> outline) {
        // The list is copied, so later appends by closeOutline never change the caller's list.
        this.outline = new ArrayList<>(outline);
        outlineClosed = false;
    }

    /** Closes the cross-section: its last point is joined to its first. */
    public void closeOutline() {
        // An empty outline stays open, since it has no first point to repeat.
        if (!outlineClosed && !outline.isEmpty()) {
            outline.add(outline.get(0));
            outlineClosed = true;
        }
    }

    public void setPath(List<Vector32> points, double radius) {
        setPoints(points, (float) radius);
    }

    /** A copy of the line drawn wider by twice the length. */
    public PolylineShape extend(double length) {
        PolylineShape grown = new PolylineShape(getSource(), getContext());
        // getWidth(false) is the half width, so passing it plus the length as the radius makes the
        // new full width the old one plus twice the length. Example: an old width of 2 and a
        // length of 0.5 give radius 1.5 and a new width of 3.
        grown.setPoints(Lists.map(getPoints(false), Vector32::new, false), (float) (getWidth(false) + length));
        grown.setTransform(getTransform());
        return grown;
    }
}
