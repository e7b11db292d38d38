package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the boundary representation of a part. */
public class ModelData_BRepRepresentation {

    private final ModelData_BodyList bodies;
    private final java.util.Map<ModelData_Shape, ModelData_Appearance> appearances = new java.util.HashMap<>();

    public ModelData_BRepRepresentation(ModelData_Body body) {
        bodies = new ModelData_BodyList(body);
    }

    public ModelData_BodyList Get() {
        return bodies;
    }

    /** The appearance given to the shape, or null where it has none. */
    public ModelData_Appearance Appearance(ModelData_Shape shape) {
        return appearances.get(shape);
    }
}
