package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): an edge: a bounded piece of a curve. */
public class ModelData_Edge extends ModelData_Shape {

    private final ModelData_Curve curve;
    private final double first;
    private final double last;

    /** @param first the parameter of the edge's start on its curve; last that of its end */
    public ModelData_Edge(ModelData_Curve curve, double first, double last) {
        super(ModelData_ShapeType.ModelData_ST_Edge);
        this.curve = curve;
        this.first = first;
        this.last = last;
    }

    public static ModelData_Edge Cast(ModelData_Shape shape) {
        return (ModelData_Edge) shape;
    }

    /** Whether the edge has no curve: it shrank to a point. */
    public boolean IsDegenerated() {
        return curve == null;
    }

    /** The edge's curve; the parameters of its ends go into the arrays. */
    public ModelData_Curve Curve(double[] first, double[] last) {
        first[0] = this.first;
        last[0] = this.last;
        return curve;
    }
}
