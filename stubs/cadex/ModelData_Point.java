package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a point in space. */
public abstract class ModelData_Point {

    public abstract double X();

    public abstract double Y();

    public abstract double Z();
}
