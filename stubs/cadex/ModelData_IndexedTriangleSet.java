package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a mesh of triangles. */
public abstract class ModelData_IndexedTriangleSet extends ModelData_PolyVertexSet {

    public static int GetTypeId() {
        return 1;
    }

    @Override
    public int TypeId() {
        return GetTypeId();
    }

    public static ModelData_IndexedTriangleSet Cast(ModelData_PolyVertexSet set) {
        return (ModelData_IndexedTriangleSet) set;
    }

    public abstract int NumberOfVertices();

    public abstract ModelData_Point Coordinate(int index);

    public abstract int NumberOfNormals();

    public abstract ModelData_Vectorf Normal(int index);

    public abstract boolean HasUVCoordinates();

    public abstract int NumberOfUVCoordinates();

    public abstract ModelData_Point2d UVCoordinate(int index);

    public abstract int NumberOfFaces();

    /** The index of a triangle's corner (0 to 2) among the set's coordinates; likewise its normals and texture coordinates. */
    public abstract int CoordinateIndex(int face, int corner);

    public abstract int NormalIndex(int face, int corner);

    public abstract int UVCoordinateIndex(int face, int corner);
}
