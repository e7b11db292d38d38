package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the mesher of boundary representations; the stand-in has no geometry kernel. */
public class ModelAlgo_BRepMesher {

    /**
     * Ignores the parameters, unlike the SDK's mesher.
     */
    public ModelAlgo_BRepMesher(ModelAlgo_BRepMesherParameters parameters) {
    }

    /** Makes no mesh: the stand-in has no geometry kernel. */
    public ModelData_PolyShapeList Compute(ModelData_Body body) {
        return new ModelData_PolyShapeList();
    }
}
