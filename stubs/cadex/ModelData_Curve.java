package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a curve. */
public class ModelData_Curve {

    private final ModelData_CurveType type;

    public ModelData_Curve(ModelData_CurveType type) {
        this.type = type;
    }

    public ModelData_CurveType Type() {
        return type;
    }
}
