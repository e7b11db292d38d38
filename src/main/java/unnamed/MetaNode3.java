/*
 * Builds its vector part from the local point and keeps the point and its frame; toWorld converts
 * the kept point through the frame on each call.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

/** A point given in the local coordinates of a frame, held with the frame: it is those local coordinates. */
public class MetaNode3<T extends Vector3> extends Vector32 {

    private final T value;
    private final Frame2 frame;

    public MetaNode3(T value, Frame2 frame) {
        super(value);
        this.value = value;
        this.frame = frame;
    }

    /** The point in the world's coordinates. */
    public Vector32 toWorld() {
        return frame.toWorld(value.x, value.y, value.z);
    }
}
