/*
 * The geom click point under this package's name, adding only a constructor.
 */
package geometry;

/** The place of a click in a view, as the views of the timelines name it. */
public class ClickPoint extends geom.ClickPoint {

    private static final long serialVersionUID = 1L;

    public ClickPoint(float x, float y) {
        super(x, y);
    }
}
