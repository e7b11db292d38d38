package unnamed;

import geom.Vector32;

/** A node of the views' scene: a point that the pointer can be over. */
public interface Node2 {

    Vector32 getPosition();
}
