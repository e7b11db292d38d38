/*
 * Makes a Sample from three coordinates by wrapping them in a Point3.
 */
package unnamed;

import geom.Point3;

/** A sample given by its coordinates. */
class EdgeSample extends Sample {

    EdgeSample(double x, double y, double z) {
        super(new Point3(x, y, z));
    }
}
