/*
 * The input that tools read: a point and the button that gave it.
 */
package unnamed;

import geom.Vector32;

/** An input that a tool of the views takes: a point given with a button. */
public interface Command3 {

    Vector32 getPoint();

    InputButton getButton();
}
