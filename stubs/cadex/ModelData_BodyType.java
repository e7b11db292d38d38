package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the kinds of bodies. */
public enum ModelData_BodyType {
    ModelData_BT_Solid,
    ModelData_BT_Sheet,
    ModelData_BT_Wireframe
}
