/*
 * A direction as three double getters; toVector copies them into a new Vector3, so changing that
 * vector leaves the direction as it was.
 */
package geom;

/** A direction in space, given by its three coordinates. */
public interface Direction {

    double getX();

    double getY();

    double getZ();

    /** The direction as a vector of its own. */
    default Vector3 toVector() {
        return new Vector3(getX(), getY(), getZ());
    }
}
