/*
 * A Matrix2 used for placements; built without arguments it starts as the zero matrix, not the
 * identity.
 */
package geom;

/** The placement of an item in space, as the transformation that puts it there. */
public class Transform extends Matrix2 {

    private static final long serialVersionUID = 1L;

    public Transform() {
        super(new Matrix2());
    }

    public Transform(Matrix2 matrix) {
        super(matrix);
    }
}
