package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a line. */
public abstract class ModelData_Line extends ModelData_Curve {

    public static ModelData_Line Cast(ModelData_Curve curve) {
        return (ModelData_Line) curve;
    }

    public abstract ModelData_Direction Direction();
}
