/*
 * A vecmath point of two floats, adding only a constructor.
 */
package geom;

import org.jogamp.vecmath.Point2f;

/** A point of a plane, such as the place of a click in an image. */
public class ClickPoint extends Point2f {

    private static final long serialVersionUID = 1L;

    public ClickPoint(float x, float y) {
        super(x, y);
    }
}
