package unnamed;

import geom.Vector32;

import org.jogamp.vecmath.Tuple3d;

/** Conversions between the program's vectors and those of the vector library. */
class Geometry {

    static Vector32 toVector(Tuple3d point) {
        return new Vector32(point.x, point.y, point.z);
    }
}
