package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the placement of a part: a turn and a move. */
public class ModelData_Transformation {

    /** Three rows of four: the turn in the first three columns, the move in the last. */
    private final double[][] data = { { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 } };

    public double Data(int row, int column) {
        return data[row][column];
    }

    /** Moves the point, given by its three coordinates, in place. */
    public void Transform(double[] x, double[] y, double[] z) {
        double[] p = { x[0], y[0], z[0] };
        // Always the identity here, so the point stays put; SDK placements move it.
        x[0] = data[0][0] * p[0] + data[0][1] * p[1] + data[0][2] * p[2] + data[0][3];
        y[0] = data[1][0] * p[0] + data[1][1] * p[1] + data[1][2] * p[2] + data[1][3];
        z[0] = data[2][0] * p[0] + data[2][1] * p[1] + data[2][2] * p[2] + data[2][3];
    }
}
