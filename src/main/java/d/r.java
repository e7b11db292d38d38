package d;

import org.jogamp.vecmath.Matrix4d;

/** A 4x4 matrix as the transform editor names it. */
public class r extends geom.Matrix2 {

    private static final long serialVersionUID = 1L;

    public r() {
    }

    public r(Matrix4d matrix) {
        super(matrix);
    }
}
