package unnamed;

/** Makes the shapes of a file of shapes from its lines. */
class ShapeFactory {

    /** The box of a line: its name, then the coordinates of its least corner and of its greatest. */
    static SourceShape create(String[] values) {
        double[] min = new double[3];
        double[] max = new double[3];
        for (int axis = 0; axis < 3; axis++) {
            min[axis] = Double.parseDouble(values[1 + axis]);
            max[axis] = Double.parseDouble(values[4 + axis]);
        }
        return new SourceShape(values[0], min, max);
    }
}
