package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a CAD model, which holds no part. */
public class ModelData_Model {

    /** Shows the visitor each part of the model; the stand-in's model has none, since it reads no file. */
    public void Accept(ElementVisitor visitor) {
    }

    /** What goes over the parts of a model. */
    public abstract static class ElementVisitor {

        /**
         * Takes one part: its boundary representation and its polygons, either null where the part has none,
         * where it is placed in the model, and its appearance.
         */
        public abstract void Apply(ModelData_BRepRepresentation brep, ModelData_PolyRepresentation poly,
                ModelData_Transformation placement, ModelData_Appearance appearance);
    }
}
