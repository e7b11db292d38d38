package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a set of polylines. */
public class ModelData_PolyLineSet extends ModelData_PolyVertexSet {

    /** The points of each polyline, three coordinates a point. */
    private final java.util.List<double[]> lines;

    public ModelData_PolyLineSet(ModelData_Appearance appearance, java.util.List<double[]> lines) {
        super(appearance);
        this.lines = lines;
    }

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

    public int NumberOfPolyLines() {
        return lines.size();
    }

    public int NumberOfVertices(int line) {
        return lines.get(line).length / 3;
    }

    public ModelData_Point Coordinate(int line, int vertex) {
        double[] xyz = lines.get(line);
        return new ModelData_Point(xyz[3 * vertex], xyz[3 * vertex + 1], xyz[3 * vertex + 2]);
    }
}
