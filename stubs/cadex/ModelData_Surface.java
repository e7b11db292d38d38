package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a surface. */
public class ModelData_Surface {

    private final ModelData_SurfaceType type;

    public ModelData_Surface(ModelData_SurfaceType type) {
        this.type = type;
    }

    public ModelData_SurfaceType Type() {
        return type;
    }
}
