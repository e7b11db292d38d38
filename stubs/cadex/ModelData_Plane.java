package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a plane. */
public abstract class ModelData_Plane extends ModelData_Surface {

    public static ModelData_Plane Cast(ModelData_Surface surface) {
        return (ModelData_Plane) surface;
    }

    public abstract ModelData_Axis3Placement Position();

    /** The plane's normal. */
    public abstract ModelData_Direction Direction();
}
