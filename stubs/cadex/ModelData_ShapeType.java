package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the kinds of shapes. */
public enum ModelData_ShapeType {
    ModelData_ST_Face
}
