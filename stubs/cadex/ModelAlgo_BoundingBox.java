package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the bounds of shapes; the stand-in has no geometry kernel. */
public class ModelAlgo_BoundingBox {

    /** Leaves the box empty: the stand-in has no geometry kernel. */
    public static void Compute(ModelData_Face face, ModelData_Box2d box) {
    }
}
