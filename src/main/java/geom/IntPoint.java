/*
 * An AWT point of two int coordinates, adding only a constructor.
 */
package geom;

import java.awt.Point;

/** A pixel of an image: its column and row. */
public class IntPoint extends Point {

    private static final long serialVersionUID = 1L;

    public IntPoint(int x, int y) {
        super(x, y);
    }
}
