package unnamed;

import geom.Vector3;

/** A value and the time at which it was set: the point selected in a view. */
public class ValueWithTimer {

    private final Vector3 target;
    private final long time = System.currentTimeMillis();

    public ValueWithTimer(Vector3 target) {
        this.target = target;
    }

    public Vector3 getTarget() {
        return target;
    }

    public long getTime() {
        return time;
    }
}
