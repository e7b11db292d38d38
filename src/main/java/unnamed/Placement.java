/*
 * Pairs a shape with its project, fit mode and margin; the one-argument form takes the shape's own
 * context, no mode and a zero margin.
 */
package unnamed;

import geom.Vector32;

/** A shape that points are taken in: those that lie in it, or no farther outside it than its margin. */
class Placement {

    final DataModel shape;
    final ExternalResource context;
    final FitMode mode;
    final float margin;

    Placement(DataModel shape) {
        this(shape, shape.getContext(), null, 0);
    }

    Placement(DataModel shape, ExternalResource context, FitMode mode, float margin) {
        this.shape = shape;
        this.context = context;
        this.mode = mode;
        this.margin = margin;
    }

    boolean contains(Vector32 point) {
        // Inclusive: with a margin of 0.01, a point exactly 0.01 outside the shape is still in it.
        return shape.distance(point) <= margin;
    }
}
