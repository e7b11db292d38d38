/*
 * Answers distance, centre and extent for an axis-aligned box held in a frame's local coordinates.
 * It takes points into the frame with localX, localY and localZ, and brings the centre back with
 * toWorld.
 */
package unnamed;

import geom.Vector32;

/** A box of a model: the coordinates between two corners, in the local coordinates of a frame. */
public class Gradient2 extends DataModel {

    private final Frame2 frame;
    private final double[] low;
    private final double[] high;

    public Gradient2(Frame2 frame, ExternalResource context, double[] low, double[] high) {
        super(null, context);
        this.frame = new Frame2(frame);
        // The bounds are cloned, so later changes to the caller's arrays do not move the box.
        this.low = low.clone();
        this.high = high.clone();
    }

    @Override
    public double distance(Vector32 point) {
        double[] local = { frame.localX(point), frame.localY(point), frame.localZ(point) };
        double outside = 0;
        double inside = Double.NEGATIVE_INFINITY;
        for (int axis = 0; axis < 3; axis++) {
            // past is how far the point lies beyond the nearer bound on this axis, negative
            // inside. For a box of 0 to 2 on each axis, (3, 1, 1) gives 1, (1, 1, 1) gives -1 and
            // a point on a face gives 0.
            double past = Math.max(low[axis] - local[axis], local[axis] - high[axis]);
            outside += Math.max(0, past) * Math.max(0, past);
            inside = Math.max(inside, Math.min(0, past));
        }
        return outside > 0 ? Math.sqrt(outside) : inside;
    }

    @Override
    public Vector32 center() {
        return frame.toWorld((low[0] + high[0]) / 2, (low[1] + high[1]) / 2, (low[2] + high[2]) / 2);
    }

    @Override
    public double extent() {
        // Half the diagonal, e.g. a 2 by 2 by 1 box gives 3 / 2 = 1.5.
        return Math.sqrt(Math.pow(high[0] - low[0], 2) + Math.pow(high[1] - low[1], 2) + Math.pow(high[2] - low[2], 2)) / 2;
    }
}
