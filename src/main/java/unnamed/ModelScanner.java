/*
 * Visits a CAD model's elements and counts each one it is handed. The total in elementCount can
 * then scale the importer's progress.
 */
package unnamed;

import cadex.ModelData_Appearance;
import cadex.ModelData_BRepRepresentation;
import cadex.ModelData_Model;
import cadex.ModelData_PolyRepresentation;
import cadex.ModelData_Transformation;

/** Counts the parts of a CAD model, for the importer to scale its progress by. */
public class ModelScanner extends ModelData_Model.ElementVisitor {

    /**
     * Starts at zero and is only ever increased, so it must be read after the visit has run.
     */
    public int elementCount;

    /** @param importer the importer that the count is for */
    public ModelScanner(CadModelImporter importer) {
    }

    @Override
    public void Apply(ModelData_BRepRepresentation brep, ModelData_PolyRepresentation poly,
            ModelData_Transformation placement, ModelData_Appearance appearance) {
        // Each call counts one element, whatever its representations, placement or appearance.
        elementCount++;
    }
}
