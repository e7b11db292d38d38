/*
 * Converts between geom vectors and vecmath types, builds placement matrices, and moves points
 * between the program's space and how the open document shows them. buildTransform assembles
 * scale, three turns and a move into one matrix, and formatTransform writes such a placement out
 * as numbers. convert puts the fixed base turn in front of a matrix. The display conversions go
 * through Document4 with the document that Environment reports as open, so their results follow
 * that document.
 */
package unnamed;

import geom.Matrix2;
import geom.Transform;
import geom.Vector3;
import geom.Vector32;

import java.util.Locale;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/** Conversions between the program's vectors and those of the vector library, and the transformations built of them. */
public class Geometry {

    /** The turn from the axes of files whose third axis points to the viewer, to the program's, whose third axis points up. */
    static final Matrix2 BASE_TRANSFORM = Angles.identity();

    static {
        // Runs once when the class loads, so every use of BASE_TRANSFORM sees the quarter turn.
        BASE_TRANSFORM.rotX(Math.PI / 2);
    }

    /** Sets the coordinates that are negligible beside the vector's length to zero, so that a direction along an axis lies on it. */
    static void align(Vector3 vector) {
        // The threshold scales with the length, so the tolerance is relative: for (1, 1e-12, 0) it
        // is about 1e-9 and the second coordinate becomes 0. A zero vector has threshold 0 and
        // stays as it is.
        double negligible = Math.sqrt(vector.lengthSquared()) * 1e-9;
        vector.x = Math.abs(vector.x) < negligible ? 0 : vector.x;
        vector.y = Math.abs(vector.y) < negligible ? 0 : vector.y;
        vector.z = Math.abs(vector.z) < negligible ? 0 : vector.z;
    }

    static Vector32 toVector(Tuple3d point) {
        return new Vector32(point.x, point.y, point.z);
    }

    /** The point moved by the transformation; the point itself where there is none. */
    static Vector32 transformPoint(Vector32 point, Matrix2 matrix) {
        if (matrix == null) {
            // The argument itself is returned, not a new vector.
            return point;
        }
        Point3d moved = new Point3d(point.x, point.y, point.z);
        matrix.transform(moved);
        return toVector(moved);
    }

    /**
     * The placement as text: the rows of its turn and scale, then its move, each value in
     * metres or as a factor.
     * @param turn whether the rows of the turn and scale are written
     * @param move whether the move is written
     */
    static String formatTransform(Transform transform, boolean turn, boolean move) {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < 3; row++) {
            if (turn) {
                // With both flags each row gives its three turn values followed by its move, so
                // the text reads r00 r01 r02 t0 r10 … t2. Locale.US keeps a dot as the decimal
                // mark whatever the default locale is.
                text.append(String.format(Locale.US, "%.6f %.6f %.6f ", transform.getElement(row, 0),
                        transform.getElement(row, 1), transform.getElement(row, 2)));
            }
            if (move) {
                text.append(String.format(Locale.US, "%.6f ", transform.getElement(row, 3)));
            }
        }
        // trim drops the trailing space; with both flags false the result is empty.
        return text.toString().trim();
    }

    /**
     * The transformation of a conversion: it scales, turns by the angles (in degrees, about the
     * first, second and third axis in turn) and moves, then takes the result from the first
     * coordinate system into the second.
     * @param relative whether the point moves by the offset; else it moves to it
     * @param position where the point is
     */
    public static Matrix2 buildTransform(boolean relative, Vector32 position, Vector3 offset, Vector3 angles,
            Vector3 scale, ExternalResource project, CoordSystem to, CoordSystem from) {
        Matrix2 scaling = Angles.identity();
        scaling.setElement(0, 0, scale.x);
        scaling.setElement(1, 1, scale.y);
        scaling.setElement(2, 2, scale.z);
        Matrix2 turnX = Angles.identity();
        // Angles arrive in degrees and are converted to radians before each single-axis turn is
        // built.
        turnX.rotX(Math.toRadians(angles.x));
        Matrix2 turnY = Angles.identity();
        turnY.rotY(Math.toRadians(angles.y));
        Matrix2 turnZ = Angles.identity();
        turnZ.rotZ(Math.toRadians(angles.z));
        // Angles.combine receives the turns and the scale in the order of this array.
        Matrix2 result = Angles.combine(new Matrix2[] { turnZ, turnY, turnX, scaling });
        Vector3d move = new Vector3d(offset.x, offset.y, offset.z);
        // Moving to a point means moving by the offset less the position, e.g. offset (5, 0, 0)
        // and position (2, 0, 0) give a move of (3, 0, 0); with no position the offset is used as
        // it is.
        if (!relative && position != null) {
            move.sub(new Vector3d(position.x, position.y, position.z));
        }
        if (from != null && to != null) {
            // The shift between the coordinate systems is added only when both are given.
            move.add(from.offsetTo(to));
        }
        result.setTranslation(move);
        return result;
    }

    /** The transformation of the program's axes given in the model's, whose up axis is another. */
    static Matrix2 convert(Matrix2 matrix) {
        Matrix2 converted = new Matrix2(BASE_TRANSFORM);
        // The given matrix is multiplied onto the right of the base turn.
        converted.mul(matrix);
        return converted;
    }

    /** The point of the program's space as it is shown, in the open document's placement and the coordinate system's. */
    static geom.Vector3 toCoordinates(double x, double y, double z) {
        return toDisplay(x, y, z);
    }

    static math.Vector3 toDisplay(double x, double y, double z) {
        Vector32 point = Document4.toDisplay(new Vector32(x, y, z), Environment.getDocument(), null);
        return new math.Vector3(point.x, point.y, point.z);
    }

    /** The point as it is shown, back in the program's space: the reverse of {@link #toDisplay}. */
    static math.Vector3 toStored(double x, double y, double z) {
        Vector32 point = Document4.fromDisplay(new Vector32(x, y, z), null, Environment.getDocument());
        return new math.Vector3(point.x, point.y, point.z);
    }
}
