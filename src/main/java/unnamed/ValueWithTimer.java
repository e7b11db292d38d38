/*
 * Holds one selected point, fixed at construction, and hands it back unchanged.
 */
package unnamed;

import geom.Vector3;

/** The point selected in a view. */
public class ValueWithTimer {

    private final Vector3 target;

    public ValueWithTimer(Vector3 target) {
        this.target = target;
    }

    public Vector3 getTarget() {
        return target;
    }
}
