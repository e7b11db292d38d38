/*
 * Holds a list of samples as given and returns the same list.
 */
package unnamed;

import java.util.List;

/** The samples about a point of a surface. */
class Slice {

    private final List<Sample> points;

    Slice(List<Sample> points) {
        this.points = points;
    }

    List<Sample> points() {
        return points;
    }
}
