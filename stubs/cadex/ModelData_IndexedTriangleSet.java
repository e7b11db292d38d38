package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a mesh of triangles. */
public class ModelData_IndexedTriangleSet extends ModelData_PolyVertexSet {

    private final double[] coordinates;
    private final float[] normals;
    private final float[] uvs;
    /** Three indices a triangle, of its corners' coordinates, normals and texture coordinates. */
    private final int[] coordinateIndices;
    private final int[] normalIndices;
    private final int[] uvIndices;

    /** @param uvs the texture coordinates, or null where the set has none */
    public ModelData_IndexedTriangleSet(ModelData_Appearance appearance, double[] coordinates, float[] normals,
            float[] uvs, int[] coordinateIndices, int[] normalIndices, int[] uvIndices) {
        super(appearance);
        this.coordinates = coordinates;
        this.normals = normals;
        this.uvs = uvs;
        this.coordinateIndices = coordinateIndices;
        this.normalIndices = normalIndices;
        this.uvIndices = uvIndices;
    }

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

    public int NumberOfVertices() {
        return coordinates.length / 3;
    }

    public ModelData_Point Coordinate(int index) {
        return new ModelData_Point(coordinates[3 * index], coordinates[3 * index + 1], coordinates[3 * index + 2]);
    }

    public int NumberOfNormals() {
        return normals.length / 3;
    }

    public ModelData_Vectorf Normal(int index) {
        return new ModelData_Vectorf(normals[3 * index], normals[3 * index + 1], normals[3 * index + 2]);
    }

    public boolean HasUVCoordinates() {
        return uvs != null;
    }

    public int NumberOfUVCoordinates() {
        return uvs == null ? 0 : uvs.length / 2;
    }

    public ModelData_Point2d UVCoordinate(int index) {
        return new ModelData_Point2d(uvs[2 * index], uvs[2 * index + 1]);
    }

    public int NumberOfFaces() {
        return coordinateIndices.length / 3;
    }

    public int CoordinateIndex(int face, int corner) {
        return coordinateIndices[3 * face + corner];
    }

    public int NormalIndex(int face, int corner) {
        return normalIndices[3 * face + corner];
    }

    public int UVCoordinateIndex(int face, int corner) {
        return uvIndices[3 * face + corner];
    }
}
