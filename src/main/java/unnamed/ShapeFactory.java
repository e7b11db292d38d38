/*
 * Builds boxes in two ways. Gradient2 boxes are made in a frame from corners grown by a margin,
 * and createBox places one along the frame's third axis. SourceShape boxes are made from the seven
 * text fields of a line.
 */
package unnamed;

/** Makes the boxes that samplers take nodes in. */
class ShapeFactory {

    /**
     * The box between the corners, given in the frame's local coordinates.
     * @param name the box's name; none where it is empty
     * @param margin how far the box is grown on each side
     * @param flags how the box is shown; a box that only samples shows none
     */
    static Gradient2 create(Frame2 frame, ExternalResource context, double x0, double y0, double z0, double x1, double y1,
            double z1, String name, float margin, boolean... flags) {
        // Each low corner moves down by the margin and each high corner moves up by it; a margin
        // of 0.5 on corners 0 and 1 gives -0.5 and 1.5.
        Gradient2 box = new Gradient2(frame, context, new double[] { x0 - margin, y0 - margin, z0 - margin },
                new double[] { x1 + margin, y1 + margin, z1 + margin });
        box.setName(name, false);
        return box;
    }

    /**
     * The box along the frame's third axis from its origin: as long as given, the share of its length behind the
     * origin, and the half width given along the other two axes.
     */
    static Gradient2 createBox(Frame2 frame, ExternalResource context, double length, double halfWidth, double back) {
        // The box runs from -back times length to (1 - back) times length on the third axis. A
        // length of 10 with back 0.2 gives -2 to 8; with back 0 it gives 0 to 10.
        return create(frame, context, -halfWidth, -halfWidth, -back * length, halfWidth, halfWidth, (1 - back) * length,
                "", 0);
    }

    /** The box of a line: its name, then the coordinates of its least corner and of its greatest. */
    static SourceShape create(String[] values) {
        double[] min = new double[3];
        double[] max = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            // Fields 1 to 3 are the least corner and fields 4 to 6 the greatest. Fields after 6
            // are not read, and a field that is not a number throws NumberFormatException.
            min[axis] = Double.parseDouble(values[1 + axis]);
            max[axis] = Double.parseDouble(values[4 + axis]);
        }
        // The corners are taken as given; no axis is checked to make sure the least is below the
        // greatest.
        return new SourceShape(values[0], min, max);
    }
}
