/*
 * Holds one distance along a ray, set once by the constructor and never changed.
 */
package unnamed;

/** How far along a ray it meets an item. */
public class Hit {

    public final double distance;

    public Hit(double distance) {
        this.distance = distance;
    }
}
