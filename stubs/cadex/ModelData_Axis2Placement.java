package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the placement of a curve: its centre and axis. */
public abstract class ModelData_Axis2Placement {

    public abstract ModelData_Point Location();

    public abstract ModelData_Direction Axis();
}
