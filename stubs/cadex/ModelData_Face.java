package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a face: a bounded piece of a surface; the stand-in makes none. */
public abstract class ModelData_Face extends ModelData_Shape {

    public static ModelData_Face Cast(ModelData_Shape shape) {
        return (ModelData_Face) shape;
    }

    public abstract ModelData_Surface Surface();
}
