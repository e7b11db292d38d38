package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a direction in space. */
public abstract class ModelData_Direction {

    public abstract double X();

    public abstract double Y();

    public abstract double Z();
}
