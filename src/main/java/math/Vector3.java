/*
 * Gives the geom vector a second name in this package, taking its three coordinates unchanged.
 */
package math;

/** A vector as the waypoint editor names it. */
public class Vector3 extends geom.Vector3 {

    private static final long serialVersionUID = 1L;

    public Vector3(double x, double y, double z) {
        super(x, y, z);
    }
}
