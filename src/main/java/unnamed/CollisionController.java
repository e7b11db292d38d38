/*
 * Holds one shared set of collision distances, horizontal and vertical, plus an on switch; callers
 * read and change it through the single instance. Each setter overwrites one distance, reset
 * restores both defaults, and the switch is set on its own, apart from the distances.
 */
package unnamed;

/** Keeps the devices' views out of the scene's walls and floors: by how far, across and up, and whether it is on. */
public class CollisionController {

    /** The distance kept across, in metres, where none is set. */
    public static final float DEFAULT_HORIZONTAL = 0.3f;
    /** The distance kept up and down, in metres, where none is set. */
    public static final float DEFAULT_VERTICAL = 0.03f;

    /**
     * Made eagerly when the class loads, so getInstance never returns null.
     */
    private static final CollisionController instance = new CollisionController();

    private float horizontal = DEFAULT_HORIZONTAL;
    private float vertical = DEFAULT_VERTICAL;
    private boolean collisionEnabled = true;

    public static CollisionController getInstance() {
        return instance;
    }

    /**
     * Sets a distance that is kept.
     * @param metres the distance
     * @param vertical whether it is the one kept up and down; else the one kept across
     */
    public void applyValue(float metres, boolean vertical) {
        // True selects the vertical distance, so applyValue(0.05f, true) leaves the horizontal 0.3
        // in place.
        if (vertical) {
            this.vertical = metres;
        } else {
            horizontal = metres;
        }
    }

    /** As {@link #applyValue(float, boolean)}; the device that it is set for, or null for all, is the same for all. */
    public void applyValue(float metres, AudioDevice device, boolean vertical) {
        applyValue(metres, vertical);
    }

    /** Sets the distances back to those kept where none is set. */
    public void reset() {
        horizontal = DEFAULT_HORIZONTAL;
        vertical = DEFAULT_VERTICAL;
    }

    public void setCollisionEnabled(boolean enabled) {
        collisionEnabled = enabled;
    }
}
