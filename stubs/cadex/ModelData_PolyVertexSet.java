package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a set of polygons. */
public abstract class ModelData_PolyVertexSet {

    private final ModelData_Appearance appearance;

    protected ModelData_PolyVertexSet(ModelData_Appearance appearance) {
        this.appearance = appearance;
    }

    /** The number of the set's kind. */
    public abstract int TypeId();

    public ModelData_Appearance Appearance() {
        return appearance;
    }
}
