package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a plane. */
public class ModelData_Plane extends ModelData_Surface {

    private final ModelData_Axis3Placement position;

    public ModelData_Plane(ModelData_Axis3Placement position) {
        super(ModelData_SurfaceType.ModelData_ST_Plane);
        this.position = position;
    }

    public static ModelData_Plane Cast(ModelData_Surface surface) {
        return (ModelData_Plane) surface;
    }

    public ModelData_Axis3Placement Position() {
        return position;
    }

    /** The plane's normal. */
    public ModelData_Direction Direction() {
        return position.Axis();
    }
}
