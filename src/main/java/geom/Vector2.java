/*
 * A vecmath vector of two doubles, adding only a constructor.
 */
package geom;

import org.jogamp.vecmath.Vector2d;

/** A place or step in a plane, such as the column and row of a cell of a grid. */
public class Vector2 extends Vector2d {

    private static final long serialVersionUID = 1L;

    public Vector2(double x, double y) {
        super(x, y);
    }
}
