/*
 * Collects clicked points, in click order, up to a count that the subclass fixes. process takes
 * only mouse clicks and stops adding once the tool is complete; subclasses turn the gathered
 * points into getResult().
 */
package unnamed;

import geom.Vector32;

import java.util.ArrayList;
import java.util.List;

/** A tool of the views: it takes the points that the user clicks until it has as many as it needs. */
public abstract class Tool {

    private final List<Vector32> points = new ArrayList<>();
    private final int needed;

    protected Tool(int needed) {
        this.needed = needed;
    }

    /** Takes the point of a click, until the tool is complete. */
    public void process(Command3 input) {
        // Clicks past the count are dropped: with needed at 2, a third click still leaves two
        // points. A needed of 0 or less makes the tool complete from the start.
        if (input.getButton() == InputButton.MOUSE_CLICK && !isComplete()) {
            points.add(input.getPoint());
        }
    }

    public boolean isComplete() {
        return points.size() >= needed;
    }

    public int getPointCount() {
        return points.size();
    }

    public Vector32 getPoint(int index) {
        return points.get(index);
    }

    /** What the complete tool gives to the handler that it was activated with. */
    public abstract Object getResult();
}
