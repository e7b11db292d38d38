package unnamed;

import geom.Vector32;

/** A node of the views' scene: a point that the pointer can be over; a node of a data set is one too. */
public interface Node2 {

    Vector32 getPosition();

    /** The x coordinate as the data set keeps it, in millimetres. */
    int a();

    /** The z coordinate as the data set keeps it, in millimetres. */
    int b();

    /** The y coordinate as the data set keeps it, in millimetres. */
    int c();

    /** The value measured at the node. */
    int h();

    /** The colour of the node, packed as RGB. */
    int i();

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

    default int getRgb() {
        return i();
    }
}
