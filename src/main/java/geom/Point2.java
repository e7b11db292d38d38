package geom;

import org.jogamp.vecmath.Point2d;

/** A point of a plane, such as a place on the screen. */
public class Point2 extends Point2d {

    private static final long serialVersionUID = 1L;

    public Point2(double x, double y) {
        super(x, y);
    }
}
