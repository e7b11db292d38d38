package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a point of a plane. */
public class ModelData_Point2d {

    private final double x;
    private final double y;

    public ModelData_Point2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double X() {
        return x;
    }

    public double Y() {
        return y;
    }
}
