package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a vector of floats. */
public abstract class ModelData_Vectorf {

    public abstract float X();

    public abstract float Y();

    public abstract float Z();
}
