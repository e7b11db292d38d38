/*
 * A vector of doubles in space that serves both as a direction and as the source of a point.
 */
package geom;

import org.jogamp.vecmath.Vector3d;

/** A point or direction in space. */
public class Vector3 extends Vector3d implements Direction, Positionable {

    private static final long serialVersionUID = 1L;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector3(Vector3 vector) {
        super(vector);
    }

    /** The vector as a point of its own. */
    @Override
    public Vector32 asPoint() {
        // A new point, so changing it leaves this vector unchanged.
        return new Vector32(this);
    }

    /** The vector itself, as a direction. */
    @Override
    public Vector3 asDirection() {
        // The same object, not a copy: changing it changes this vector.
        return this;
    }
}
