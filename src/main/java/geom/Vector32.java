package geom;

/** A point in space as the program's geometry hands it on. */
public class Vector32 extends Vector3 {

    public Vector32() {
    }

    public Vector32(double x, double y, double z) {
        super(x, y, z);
    }
}
