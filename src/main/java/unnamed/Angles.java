package unnamed;

import geom.Vector3;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;

/** Rotations. */
class Angles {

    /**
     * The rotation that turns the coordinate axes into the given ones.
     * @return the rotation, or <code>null</code> if an axis is missing
     */
    static AxisAngle4d toAxisAngle(Vector3 xAxis, Vector3 yAxis, Vector3 zAxis) {
        if (xAxis == null || yAxis == null || zAxis == null) {
            return null;
        }
        Matrix3d rotation = new Matrix3d(
                xAxis.x, yAxis.x, zAxis.x,
                xAxis.y, yAxis.y, zAxis.y,
                xAxis.z, yAxis.z, zAxis.z);
        AxisAngle4d axisAngle = new AxisAngle4d();
        axisAngle.set(rotation);
        return axisAngle;
    }
}
