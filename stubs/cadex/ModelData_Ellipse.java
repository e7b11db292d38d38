package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): an ellipse. */
public abstract class ModelData_Ellipse extends ModelData_Curve {

    public static ModelData_Ellipse Cast(ModelData_Curve curve) {
        return (ModelData_Ellipse) curve;
    }
}
