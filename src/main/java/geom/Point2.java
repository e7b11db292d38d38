package geom;

import org.jogamp.vecmath.Point2d;

/** A point of a plane, or a pair of values such as a range. */
public class Point2 extends Point2d {

    private static final long serialVersionUID = 1L;

    public Point2(double x, double y) {
        super(x, y);
    }
}
