package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the polygon sets of a representation. */
public class ModelData_PolyShapeList {

    private final java.util.List<ModelData_PolyVertexSet> sets = new java.util.ArrayList<>();

    public ModelData_PolyShapeList(ModelData_PolyVertexSet... sets) {
        this.sets.addAll(java.util.List.of(sets));
    }

    public long Size() {
        return sets.size();
    }

    public ModelData_PolyVertexSet Access(long index) {
        return sets.get((int) index);
    }
}
