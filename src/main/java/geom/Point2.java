package geom;

import org.jogamp.vecmath.Point2d;

/** A point of the plane. */
public class Point2 extends Point2d {

    private static final long serialVersionUID = 1L;

    public Point2(double x, double y) {
        super(x, y);
    }
}
