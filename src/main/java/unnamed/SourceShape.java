/*
 * A named box with least and greatest corners that reports whether a point lies inside it.
 */
package unnamed;

/** A box of the space that a run of the scan window leaves out: the points in it are not kept. */
class SourceShape extends Constrainable {

    final double[] min;
    final double[] max;

    SourceShape(String name, double[] min, double[] max) {
        super(name);
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean intersects(double x, double y, double z) {
        double[] point = { x, y, z };
        for (int axis = 0; axis < 3; axis++) {
            // Both bounds are inclusive: with min 0 and max 1 on every axis, (1, 0.5, 0) is inside
            // and (1.01, 0, 0) is not. An axis whose min is above its max contains no point.
            if (point[axis] < min[axis] || point[axis] > max[axis]) {
                return false;
            }
        }
        return true;
    }
}
