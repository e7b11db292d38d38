package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a vector in space. */
public class ModelData_Vector {

    private final double[] xyz;

    public ModelData_Vector(double x, double y, double z) {
        xyz = new double[] { x, y, z };
    }

    /** Turns the vector by the transformation; a vector is not moved. */
    public void Transform(ModelData_Transformation trf) {
        double[] turned = new double[3];
        for (int i = 0; i < 3; i++) {
            turned[i] = trf.Data(i, 0) * xyz[0] + trf.Data(i, 1) * xyz[1] + trf.Data(i, 2) * xyz[2];
        }
        System.arraycopy(turned, 0, xyz, 0, 3);
    }

    public double X() {
        return xyz[0];
    }

    public double Y() {
        return xyz[1];
    }

    public double Z() {
        return xyz[2];
    }
}
