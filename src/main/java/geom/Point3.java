/*
 * A float point in space that takes double coordinates and reports them through float getters.
 */
package geom;

import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point in space, its coordinates kept as floats. */
public class Point3 extends Point3f implements ClConstants {

    private static final long serialVersionUID = 1L;

    /**
     * The doubles are narrowed to float, which keeps about seven significant digits.
     */
    public Point3(double x, double y, double z) {
        super((float) x, (float) y, (float) z);
    }

    public Point3(Tuple3f point) {
        super(point);
    }

    /**
     * The double point is copied with the same narrowing to float.
     */
    public Point3(Tuple3d point) {
        super((float) point.x, (float) point.y, (float) point.z);
    }
}
