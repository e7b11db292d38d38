package unnamed;

import geom.Point3;

/** A point that a scan of a sampler's nodes took. */
class ScanPoint extends Sample {

    ScanPoint(Point3 point) {
        super(point);
    }
}
