package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a face: a bounded piece of a surface. */
public class ModelData_Face extends ModelData_Shape {

    private final ModelData_Surface surface;
    /** The bounds of the face's parameters on its surface. */
    final ModelData_Box2d domain;

    /** @param wires the loops of edges that bound the face */
    public ModelData_Face(ModelData_Surface surface, ModelData_Box2d domain, ModelData_Shape... wires) {
        super(ModelData_ShapeType.ModelData_ST_Face, wires);
        this.surface = surface;
        this.domain = domain;
    }

    public static ModelData_Face Cast(ModelData_Shape shape) {
        return (ModelData_Face) shape;
    }

    public ModelData_Surface Surface() {
        return surface;
    }
}
