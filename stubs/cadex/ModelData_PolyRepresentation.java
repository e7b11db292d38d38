package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the polygons of a part. */
public abstract class ModelData_PolyRepresentation {

    public abstract ModelData_PolyShapeList Get();
}
