/*
 * A two-point tool whose result is the direction from point 0 to point 1, through
 * AngleUtils.direction.
 */
package unnamed;

/** A tool that picks a direction: from the first point clicked to the second. */
public class SelectTool extends Tool {

    public SelectTool() {
        super(2);
    }

    @Override
    public Object getResult() {
        return AngleUtils.direction(getPoint(0), getPoint(1));
    }
}
