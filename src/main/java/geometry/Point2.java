/*
 * The geom plane point under this package's name.
 */
package geometry;

/** A point of a view, as the views of the timelines name it. */
public class Point2 extends geom.Point2 {

    private static final long serialVersionUID = 1L;

    public Point2(double x, double y) {
        super(x, y);
    }
}
