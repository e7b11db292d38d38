/*
 * Adds nothing to Sample: the point goes straight to the base constructor.
 */
package unnamed;

import geom.Point3;

/** A sample that a placement took from the points of an item. */
class PlacedSample extends Sample {

    PlacedSample(Point3 point) {
        super(point);
    }
}
