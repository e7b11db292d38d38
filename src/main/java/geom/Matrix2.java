package geom;

import org.jogamp.vecmath.Matrix4d;

/** A transformation of space: a 4x4 matrix that turns, scales and moves points. */
public class Matrix2 extends Matrix4d {

    private static final long serialVersionUID = 1L;

    /** The zero matrix; {@link #setIdentity()} makes it the transformation that changes nothing. */
    public Matrix2() {
    }

    public Matrix2(Matrix4d matrix) {
        super(matrix);
    }
}
