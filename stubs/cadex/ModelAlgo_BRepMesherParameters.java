package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the settings of a mesher. */
public class ModelAlgo_BRepMesherParameters {

    /** @param granularity how fine the meshes are; the stand-in makes none */
    public ModelAlgo_BRepMesherParameters(Granularity granularity) {
    }

    public enum Granularity {
        Fine
    }
}
