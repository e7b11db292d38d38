package d;

/** A vector as the transform editor names it. */
public class w extends geom.Vector3 {

    private static final long serialVersionUID = 1L;

    public w() {
    }

    public w(double x, double y, double z) {
        super(x, y, z);
    }
}
