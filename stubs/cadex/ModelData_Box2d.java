package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a box in the plane of a surface's parameters. */
public class ModelData_Box2d {

    private final ModelData_Point2d min = new ModelData_Point2d(0, 0);
    private final ModelData_Point2d max = new ModelData_Point2d(0, 0);

    public ModelData_Point2d MinCorner() {
        return min;
    }

    public ModelData_Point2d MaxCorner() {
        return max;
    }
}
