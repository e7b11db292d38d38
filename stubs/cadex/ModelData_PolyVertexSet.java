package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a set of polygons; the stand-in makes none. */
public abstract class ModelData_PolyVertexSet {

    public abstract int TypeId();

    public abstract ModelData_Appearance Appearance();
}
