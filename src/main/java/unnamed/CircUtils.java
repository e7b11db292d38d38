/*
 * Builds the points of a polygon that approximates a circle in a frame's local XY plane, mapped to
 * world coordinates.
 */
package unnamed;

import geom.Point3;

class CircUtils {

    /** The points of the circle about the frame's origin in the plane of its first two axes, as many as the segments. */
    static Point3[] points(Frame2 frame, double radius, int segments) {
        Point3[] points = new Point3[segments];
        for (int i = 0; i < segments; i++) {
            // The angles step evenly from 0: with 4 segments they are 0, π/2, π and 3π/2, so the
            // first point lies on the first axis at the radius.
            double angle = 2 * Math.PI * i / segments;
            points[i] = new Point3(frame.toWorld(radius * Math.cos(angle), radius * Math.sin(angle), 0));
        }
        return points;
    }
}
