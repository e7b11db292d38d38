/*
 * A vecmath 4x4 matrix of doubles, adding overloads for the program's own vectors and a text form
 * of its values.
 */
package geom;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/** A transformation of space: a 4x4 matrix that turns, scales and moves points. */
public class Matrix2 extends Matrix4d {

    private static final long serialVersionUID = 1L;

    /** The zero matrix; {@link #setIdentity()} makes it the transformation that changes nothing. */
    public Matrix2() {
    }

    public Matrix2(Matrix4d matrix) {
        super(matrix);
    }

    /** Moves and turns the point in place; a direction, which is no point, is only turned, by Matrix4d. */
    public void transform(Vector32 point) {
        // Copying into a Point3d selects the overload that adds the translation column;
        // transforming a Vector3d would only turn it.
        Point3d moved = new Point3d(point.x, point.y, point.z);
        transform(moved);
        point.x = moved.x;
        point.y = moved.y;
        point.z = moved.z;
    }

    public void setTranslation(Vector3 move) {
        // Only the translation column changes; turning and scaling stay as they were.
        setTranslation(new Vector3d(move.x, move.y, move.z));
    }

    /** The sixteen values of the matrix, row by row, apart by blanks. */
    public String toText() {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                // Only the first value has no blank before it, so the identity reads "1.0 0.0 0.0
                // 0.0 0.0 1.0 ..." through all sixteen values.
                text.append(row + column == 0 ? "" : " ").append(getElement(row, column));
            }
        }
        return text.toString();
    }
}
