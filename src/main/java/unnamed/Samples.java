/*
 * Holds a fixed grid of sample points, built once when the class loads, and two geometry helpers
 * that work from plain coordinates. The helpers share no state with the grid.
 */
package unnamed;

import geom.Point3;
import java.util.ArrayList;
import java.util.List;
import org.jogamp.vecmath.Vector3d;

/**
 * Sample points: those of a plane that the principal axes' test lays out, a grid of five by five over the square
 * from -1 to 1; and helpers for the circles through measured points.
 */
class Samples {

    /**
     * Filled by the static block below and never refilled, so all users share the same 25 points.
     */
    static final List<Globals.ClickPoint> instance = new ArrayList<>();

    static {
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < 5; column++) {
                // Row-major order, so the point at row r and column c sits at index 5r + c; the
                // coordinates step by 0.5, for example columns 0 to 4 give x = -1, -0.5, 0, 0.5,
                // 1.
                instance.add(new Globals.ClickPoint(-1 + column / 2f, -1 + row / 2f));
            }
        }
    }

    /** The middle of the circle through the three points; its coordinates are not numbers where they lie on a line. */
    static Point3 circleCenter(Point3 a, Point3 b, Point3 c) {
        Vector3d ab = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
        Vector3d ac = new Vector3d(c.x - a.x, c.y - a.y, c.z - a.z);
        Vector3d n = new Vector3d();
        // n is normal to the plane of the three points; its squared length is 0 when they are
        // collinear, and the division below then yields infinite or NaN coordinates.
        n.cross(ab, ac);
        Vector3d first = new Vector3d();
        first.cross(ac, n);
        first.scale(ab.lengthSquared());
        Vector3d second = new Vector3d();
        second.cross(n, ab);
        second.scale(ac.lengthSquared());
        first.add(second);
        // Computes a + (|ab|²(ac×n) + |ac|²(n×ab)) / (2|n|²); for a=(0,0,0), b=(2,0,0), c=(0,2,0):
        // n=(0,0,4), the sum is (32,32,0), and dividing by 32 gives the centre (1,1,0).
        first.scale(1 / (2 * n.lengthSquared()));
        return new Point3(a.x + first.x, a.y + first.y, a.z + first.z);
    }

    /** How far the point of a plane lies outside the circle of the middle and radius; less than zero inside it. */
    static double circleDistance(double x, double y, double centerX, double centerY, double radius) {
        // Distance from the centre minus the radius; for example, point (3,4), centre (0,0) and
        // radius 2 give 5 - 2 = 3.
        return Math.hypot(x - centerX, y - centerY) - radius;
    }
}
