package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the polygons of a part. */
public class ModelData_PolyRepresentation {

    private final ModelData_PolyShapeList shapes;

    public ModelData_PolyRepresentation(ModelData_PolyShapeList shapes) {
        this.shapes = shapes;
    }

    public ModelData_PolyShapeList Get() {
        return shapes;
    }
}
