/*
 * Pairs a circle's center with its radius; both references are fixed once the constructor has run.
 */
package unnamed;

import geom.Vector32;

/** A circle found in a cross-section of points: its middle and its radius. */
class FitPoint {

    final Vector32 center;
    final double radius;

    FitPoint(Vector32 center, double radius) {
        this.center = center;
        this.radius = radius;
    }
}
