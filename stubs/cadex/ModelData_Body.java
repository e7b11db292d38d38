package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a body: the faces of a solid, a sheet or a wireframe; the stand-in makes none. */
public abstract class ModelData_Body extends ModelData_Shape {

    public abstract ModelData_BodyType BodyType();
}
