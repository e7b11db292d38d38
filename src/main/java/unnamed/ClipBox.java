/*
 * Builds an axis-aligned box centred on a frame's origin, with corners at minus and plus the given
 * half-extents.
 */
package unnamed;

/** A box about the origin of a frame that limits the nodes a sampler takes. */
public class ClipBox extends Gradient2 {

    private ClipBox(Frame2 frame, ExternalResource context, double x, double y, double z) {
        // Half-extents of 1, 2 and 3 give corners (-1,-2,-3) and (1,2,3), a box 2 by 4 by 6.
        super(frame, context, new double[] { -x, -y, -z }, new double[] { x, y, z });
    }

    /** The box that reaches as far as given along each of the frame's axes, to either side of its origin. */
    static ClipBox create(Frame2 frame, ExternalResource context, double x, double y, double z) {
        return new ClipBox(frame, context, x, y, z);
    }
}
