package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a curve; the stand-in makes none. */
public abstract class ModelData_Curve {

    public abstract ModelData_CurveType Type();
}
