/*
 * Builds an affine matrix. The three axes fill the first three columns as given, without
 * normalising, and the origin fills the fourth column. For example, unit axes with origin (5,0,0)
 * give a pure shift of 5 along x.
 */
package unnamed;

import geom.Matrix2;
import geom.Vector3;
import geom.Vector32;

/** Makes transforms of space. */
class Transforms {

    /** The transform whose axes are the three vectors, in its columns, and that moves the origin to the point. */
    static Matrix2 fromAxes(Vector3 axisX, Vector3 axisY, Vector3 axisZ, Vector32 origin) {
        Matrix2 matrix = new Matrix2();
        matrix.setRow(0, axisX.x, axisY.x, axisZ.x, origin.x);
        matrix.setRow(1, axisX.y, axisY.y, axisZ.y, origin.y);
        matrix.setRow(2, axisX.z, axisY.z, axisZ.z, origin.z);
        matrix.setRow(3, 0, 0, 0, 1);
        return matrix;
    }
}
