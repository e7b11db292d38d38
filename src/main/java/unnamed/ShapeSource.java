/*
 * Pairs a batch with the constraints that a fit keeps, holding both as given and returning the
 * same references from its getters.
 */
package unnamed;

import java.util.List;

/** The batch that a shape is fitted to, and the conditions that the fit keeps. */
class ShapeSource {

    private final BatchSource source;
    private final List<Constraint> points;

    ShapeSource(BatchSource source, List<Constraint> points) {
        this.source = source;
        this.points = points;
    }

    BatchSource getSource() {
        return source;
    }

    List<Constraint> getPoints() {
        return points;
    }
}
