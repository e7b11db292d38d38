package d;

/** A placement as the transform editor names it. */
public class s extends geom.Transform {

    private static final long serialVersionUID = 1L;

    public s() {
        super(new geom.Matrix2());
    }

    public s(geom.Matrix2 matrix) {
        super(matrix);
    }
}
