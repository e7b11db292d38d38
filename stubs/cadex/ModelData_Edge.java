package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): an edge: a bounded piece of a curve; the stand-in makes none. */
public abstract class ModelData_Edge extends ModelData_Shape {

    public static ModelData_Edge Cast(ModelData_Shape shape) {
        return (ModelData_Edge) shape;
    }

    /** Whether the edge has no curve: it shrank to a point. */
    public abstract boolean IsDegenerated();

    /** The edge's curve; the parameters of its ends go into the arrays. */
    public abstract ModelData_Curve Curve(double[] first, double[] last);
}
