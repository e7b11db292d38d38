/*
 * Keeps the least and greatest value on each of the three axes as points or other boxes are taken
 * in. Until the first point, each min is positive infinity and each max negative infinity, which
 * is what marks the box as empty.
 */
package unnamed;

/** A box about items, square to the axes: the least and greatest of their coordinates; empty before any is taken in. */
public class EdgeTest {

    private final double[] min = { Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY };
    private final double[] max = { Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY };

    public boolean isEmpty() {
        // Checking the first axis is enough, because include always widens all three axes
        // together.
        return min[0] > max[0];
    }

    /** Widens the box to hold the point. */
    public void include(double x, double y, double z) {
        double[] point = { x, y, z };
        for (int i = 0; i < 3; i++) {
            // A single point sets each min and max to its coordinate, so the box stops being
            // empty.
            min[i] = Math.min(min[i], point[i]);
            max[i] = Math.max(max[i], point[i]);
        }
    }

    /** Widens the box to hold the other one. */
    public void include(EdgeTest box) {
        // An empty box is skipped because its min corner holds positive infinity, which include
        // would otherwise take as the new max.
        if (!box.isEmpty()) {
            // Taking in both corners is enough to cover every point of the other box.
            include(box.min[0], box.min[1], box.min[2]);
            include(box.max[0], box.max[1], box.max[2]);
        }
    }
}
