package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a surface; the stand-in makes none. */
public abstract class ModelData_Surface {

    public abstract ModelData_SurfaceType Type();
}
