/*
 * Computes a point's distance from a line by splitting its offset from a point on the line into a
 * part along the line's direction and a part square to it.
 */
package unnamed;

import geom.Vector3;

/** Distances between points and lines. */
class PointLine {

    /** How far the point lies from the line through the other point along the direction, which has length one. */
    static double pointLineDistance(double x, double y, double z, double lineX, double lineY, double lineZ,
            double directionX, double directionY, double directionZ) {
        double dx = x - lineX;
        double dy = y - lineY;
        double dz = z - lineZ;
        double along = dx * directionX + dy * directionY + dz * directionZ;
        // This is Pythagoras: the squared offset minus its squared part along the direction, with
        // max against 0 keeping rounding from producing a negative root. Example: offset (3,4,0)
        // and direction (1,0,0) give along 3, then 25 minus 9 is 16, so the distance is 4.
        return Math.sqrt(Math.max(0, dx * dx + dy * dy + dz * dz - along * along));
    }

    static double dot(Vector3 first, Vector3 second) {
        return first.dot(second);
    }
}
