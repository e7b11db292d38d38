package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a cylinder. */
public class ModelData_CylindricalSurface extends ModelData_Surface {

    private final ModelData_Axis3Placement position;
    private final double radius;

    public ModelData_CylindricalSurface(ModelData_Axis3Placement position, double radius) {
        super(ModelData_SurfaceType.ModelData_ST_Cylinder);
        this.position = position;
        this.radius = radius;
    }

    public static ModelData_CylindricalSurface Cast(ModelData_Surface surface) {
        return (ModelData_CylindricalSurface) surface;
    }

    public ModelData_Axis3Placement Position() {
        return position;
    }

    /** The cylinder's axis. */
    public ModelData_Direction Direction() {
        return position.Axis();
    }

    public double Radius() {
        return radius;
    }
}
