package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a visitor of the values of a property table. */
public class ModelData_PropertyTable$VoidVisitor {
}
