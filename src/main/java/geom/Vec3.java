/*
 * A Vector3 by another name, adding only constructors.
 */
package geom;

/** A vector as the tools of the views give it. */
public class Vec3 extends Vector3 {

    public Vec3(double x, double y, double z) {
        super(x, y, z);
    }

    public Vec3(Vector3 vector) {
        super(vector);
    }

    public Vec3() {
    }
}
