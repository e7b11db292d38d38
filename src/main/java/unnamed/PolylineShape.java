package unnamed;

import java.util.List;

import org.jogamp.vecmath.Point3f;

/** A line through points of a model, open or closed, drawn with a width. */
public class PolylineShape extends Constrainable {

    private final List<Point3f> points;
    private final boolean closed;
    private final double width;
    private String description = "";

    /** @param width the width that the line is drawn with, in metres */
    public PolylineShape(String name, List<Point3f> points, boolean closed, double width) {
        super(name);
        this.points = points;
        this.closed = closed;
        this.width = width;
    }

    public String getName() {
        return getTitle();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The points of the line.
     * @param placed whether they are moved by the line's placement; else they are its own
     */
    public List<Point3f> getPoints(boolean placed) {
        if (!placed) {
            return points;
        }
        return Lists.map(points, point -> {
            Point3f moved = new Point3f(point);
            getTransform().transform(moved);
            return moved;
        }, false);
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Half the width that the line is drawn with.
     * @param placed whether it is scaled by the line's placement
     */
    public double getWidth(boolean placed) {
        return (placed ? getTransform().getScale() : 1) * width / 2;
    }

    /** The project that the line's folder belongs to. */
    public Document4 getOptions() {
        return getOwner().getDocument();
    }
}
