/*
 * Builds and reads vecmath 4x4 transformations using the geom types. It composes lists of
 * matrices, rebuilds a matrix's rotation as a pure rotation, makes rotations from axes or from
 * axis and angle, and turns matrices into single coordinates, Euler angles or text. identity is
 * the common starting point, and the transform helpers treat a null matrix as no change.
 */
package unnamed;

import geom.Matrix2;
import geom.Transform;
import geom.Vector32;
import geom.Vector3;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;

/** Rotations, and the transformations that they are part of. */
public class Angles {

    /**
     * The rotation that turns the coordinate axes into the given ones.
     * @return the rotation, or <code>null</code> if an axis is missing
     */
    static AxisAngle4d toAxisAngle(Vector3 xAxis, Vector3 yAxis, Vector3 zAxis) {
        if (xAxis == null || yAxis == null || zAxis == null) {
            return null;
        }
        // The new axes become the matrix's columns, so the rotation carries the base x axis onto
        // xAxis, y onto yAxis and z onto zAxis.
        Matrix3d rotation = new Matrix3d(
                xAxis.x, yAxis.x, zAxis.x,
                xAxis.y, yAxis.y, zAxis.y,
                xAxis.z, yAxis.z, zAxis.z);
        AxisAngle4d axisAngle = new AxisAngle4d();
        axisAngle.set(rotation);
        return axisAngle;
    }

    public static Matrix2 identity() {
        Matrix2 matrix = new Matrix2();
        matrix.setIdentity();
        return matrix;
    }

    /** The transformation that does the last of the matrices first and the first last: their product; a null one is left out. */
    public static Matrix2 combine(Matrix2[] matrices) {
        return compose(matrices);
    }

    /** As {@link #combine(Matrix2[])}, for matrices and placements alike. */
    public static Matrix2 compose(Object[] matrices) {
        // The product starts as the identity and each matrix is multiplied on from the right, so
        // for [T, R] the result is T·R, which applies R to a point first. An empty or all-null
        // array gives the identity.
        Matrix2 product = identity();
        for (Object matrix : matrices) {
            if (matrix != null) {
                // Each non-null element must be a Matrix4d, or the cast fails.
                product.mul((Matrix4d) matrix);
            }
        }
        return product;
    }

    public static Matrix2 multiply(Matrix2[] matrices) {
        return combine(matrices);
    }

    /** The transformation with its turn made a pure rotation again: its axes of unit length and at right angles. */
    public static Matrix2 normalize(Matrix2 matrix) {
        // The work is done on a copy, so the caller's matrix stays unchanged.
        Matrix2 normalized = new Matrix2(matrix);
        Matrix3d rotation = new Matrix3d();
        normalized.get(rotation);
        rotation.normalize();
        normalized.setRotation(rotation);
        return normalized;
    }

    /** Moves the point by the transformation, in place; a null transformation leaves it. */
    public static void apply(Vector32 point, Matrix2 matrix) {
        if (matrix != null) {
            matrix.transform(point);
        }
    }

    /**
     * The direction of the angles: the turn about the third axis from the first, and the height above the plane of
     * the first two.
     */
    public static void toCartesian(double turn, double height, Vector32 direction) {
        // The result always has length one, since cos²h(cos²t + sin²t) + sin²h = 1. Turn 0 and
        // height 0 give (1,0,0), and height pi/2 gives (0,0,1).
        direction.set(Math.cos(height) * Math.cos(turn), Math.cos(height) * Math.sin(turn), Math.sin(height));
    }

    /** The rotation by the angle, in radians, about the axis, whose coordinates are given along the three axes. */
    public static Matrix2 rotation(Vector3 axis, double angle, Vector3 xAxis, Vector3 yAxis, Vector3 zAxis) {
        Vector3 world = new Vector3();
        // Each component of the axis scales its base axis, and scaleAdd adds that into the running
        // sum: the axis (1,0,0) becomes xAxis itself.
        world.scaleAdd(axis.x, xAxis, world);
        world.scaleAdd(axis.y, yAxis, world);
        world.scaleAdd(axis.z, zAxis, world);
        Matrix2 rotation = identity();
        // The AxisAngle4d sets the matrix's rotation part, and the angle is in radians.
        rotation.set(new AxisAngle4d(world, angle));
        return rotation;
    }

    /**
     * The first coordinate of the point, or of the direction where w is 0, moved by the transformation; a null
     * transformation leaves it.
     */
    public static double transformX(double x, double y, double z, double w, Matrix2 matrix) {
        // This is the first row dotted with (x,y,z,w). With w = 1 the translation m03 is added,
        // and with w = 0, as for a direction, it is left out.
        return matrix == null ? x : matrix.m00 * x + matrix.m01 * y + matrix.m02 * z + matrix.m03 * w;
    }

    public static double transformY(double x, double y, double z, double w, Matrix2 matrix) {
        return matrix == null ? y : matrix.m10 * x + matrix.m11 * y + matrix.m12 * z + matrix.m13 * w;
    }

    public static double transformZ(double x, double y, double z, double w, Matrix2 matrix) {
        return matrix == null ? z : matrix.m20 * x + matrix.m21 * y + matrix.m22 * z + matrix.m23 * w;
    }

    /**
     * The turns of the transformation about the x, y and z axis, in radians, that done in that order make its turn.
     */
    public static double[] toEulerAngles(Matrix2 matrix) {
        // m20 is -sin of the y turn for a rotation Rz·Ry·Rx; clamping keeps asin defined when
        // rounding pushes it past ±1.
        double sy = Math.max(-1, Math.min(1, -matrix.m20));
        // Unless the y turn is close to ±90 degrees, the x and z turns can each be read from their
        // own pair of entries.
        if (Math.abs(sy) < 1 - 1e-9) {
            return new double[] {Math.atan2(matrix.m21, matrix.m22), Math.asin(sy), Math.atan2(matrix.m10, matrix.m00)};
        }
        // At ±90 degrees about y, the x and z turns act about the same axis, so z is set to 0 and
        // the x turn takes up the whole turn from m12 and m11.
        return new double[] {Math.atan2(-matrix.m12, matrix.m11), Math.asin(sy), 0};
    }

    /** The transformation as a text: its rows, with the move. */
    public static String formatTransform(Matrix2 matrix) {
        // The matrix is wrapped in a Transform, and formatting is left to Geometry.
        return Geometry.formatTransform(new Transform(matrix), true, true);
    }
}
