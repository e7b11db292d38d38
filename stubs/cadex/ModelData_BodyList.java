package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the bodies of a representation. */
public class ModelData_BodyList {

    private final java.util.List<ModelData_Body> bodies = new java.util.ArrayList<>();

    public ModelData_BodyList(ModelData_Body... bodies) {
        this.bodies.addAll(java.util.List.of(bodies));
    }

    public long Size() {
        return bodies.size();
    }

    public ModelData_Body Access(long index) {
        return bodies.get((int) index);
    }
}
