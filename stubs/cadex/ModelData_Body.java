package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a body: the faces of a solid, a sheet or a wireframe. */
public class ModelData_Body extends ModelData_Shape {

    private final ModelData_BodyType bodyType;

    public ModelData_Body(ModelData_BodyType bodyType, ModelData_Shape... faces) {
        super(ModelData_ShapeType.ModelData_ST_Body, faces);
        this.bodyType = bodyType;
    }

    public ModelData_BodyType BodyType() {
        return bodyType;
    }
}
