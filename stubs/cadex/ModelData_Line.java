package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a line. */
public class ModelData_Line extends ModelData_Curve {

    private final ModelData_Direction direction;

    public ModelData_Line(ModelData_Direction direction) {
        super(ModelData_CurveType.ModelData_CT_Line);
        this.direction = direction;
    }

    public static ModelData_Line Cast(ModelData_Curve curve) {
        return (ModelData_Line) curve;
    }

    public ModelData_Direction Direction() {
        return direction;
    }
}
