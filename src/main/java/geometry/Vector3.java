/*
 * The geom vector under this package's name; its constructor copies the coordinates.
 */
package geometry;

/** A direction or point in space, as the geometry package hands it on. */
public class Vector3 extends geom.Vector3 {

    private static final long serialVersionUID = 1L;

    public Vector3(geom.Vector3 vector) {
        super(vector.x, vector.y, vector.z);
    }
}
