package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the placement of a surface: its origin and axis. */
public class ModelData_Axis3Placement {

    private final ModelData_Point location;
    private final ModelData_Direction axis;

    public ModelData_Axis3Placement(ModelData_Point location, ModelData_Direction axis) {
        this.location = location;
        this.axis = axis;
    }

    public ModelData_Point Location() {
        return location;
    }

    public ModelData_Direction Axis() {
        return axis;
    }
}
