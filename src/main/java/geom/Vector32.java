/*
 * A Vector3 that can be built from arrays, float tuples and vectors, and that answers asPoint with
 * itself.
 */
package geom;

import org.jogamp.vecmath.Tuple3f;

/** A point in space as the program's geometry hands it on. */
public class Vector32 extends Vector3 implements Positionable {

    public Vector32() {
    }

    public Vector32(double x, double y, double z) {
        super(x, y, z);
    }

    /** @param coordinates x, y and z */
    public Vector32(double[] coordinates) {
        // The array needs at least three values; any further ones are ignored.
        super(coordinates[0], coordinates[1], coordinates[2]);
    }

    public Vector32(Vector3 vector) {
        super(vector.x, vector.y, vector.z);
    }

    public Vector32(Tuple3f point) {
        super(point.x, point.y, point.z);
    }

    /** The point itself. */
    @Override
    public Vector32 asPoint() {
        // No copy is made, unlike Vector3.asPoint, so changes to the result reach this point.
        return this;
    }
}
