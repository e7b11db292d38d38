package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a circle. */
public abstract class ModelData_Circle extends ModelData_Curve {

    public static ModelData_Circle Cast(ModelData_Curve curve) {
        return (ModelData_Circle) curve;
    }

    public abstract ModelData_Axis2Placement Position();

    public abstract double Radius();
}
