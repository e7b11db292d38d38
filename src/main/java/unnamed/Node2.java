/*
 * Describes a point in the views' scene by its position vector, and separately by integer
 * millimetre coordinates, a measured value, a packed colour and a tree level. The default x, y, z
 * and height getters are all derived from getPosition, so an implementer supplies only the
 * position for them. The millimetre getters are independent of it.
 */
package unnamed;

import geom.Vector32;

/** A node of the views' scene: a point that the pointer can be over; a node of a data set is one too. */
public interface Node2 {

    Vector32 getPosition();

    /** The x coordinate as the data set keeps it, in millimetres. */
    int getXMillimetres();

    /** The z coordinate as the data set keeps it, in millimetres. */
    int getZMillimetres();

    /** The y coordinate as the data set keeps it, in millimetres. */
    int getYMillimetres();

    /** The value measured at the node. */
    int getMeasuredValue();

    /** The colour of the node, packed as RGB. */
    int getRgb();

    /** The level of the data set's tree that the node is on. */
    int getLevel();

    default double getX() {
        return getPosition().x;
    }

    default double getY() {
        return getPosition().y;
    }

    default double getZ() {
        return getPosition().z;
    }

    /** How high the node lies: its y coordinate. */
    default double getHeight() {
        return getY();
    }
}
