package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a cylinder. */
public abstract class ModelData_CylindricalSurface extends ModelData_Surface {

    public static ModelData_CylindricalSurface Cast(ModelData_Surface surface) {
        return (ModelData_CylindricalSurface) surface;
    }

    public abstract ModelData_Axis3Placement Position();

    /** The cylinder's axis. */
    public abstract ModelData_Direction Direction();

    public abstract double Radius();
}
