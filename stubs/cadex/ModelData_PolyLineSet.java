package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a set of polylines. */
public abstract class ModelData_PolyLineSet extends ModelData_PolyVertexSet {

    public static int GetTypeId() {
        return 2;
    }

    @Override
    public int TypeId() {
        return GetTypeId();
    }

    public static ModelData_PolyLineSet Cast(ModelData_PolyVertexSet set) {
        return (ModelData_PolyLineSet) set;
    }

    public abstract int NumberOfPolyLines();

    public abstract int NumberOfVertices(int line);

    public abstract ModelData_Point Coordinate(int line, int vertex);
}
