package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a direction in space. */
public class ModelData_Direction {

    private final double x;
    private final double y;
    private final double z;

    public ModelData_Direction(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double X() {
        return x;
    }

    public double Y() {
        return y;
    }

    public double Z() {
        return z;
    }
}
