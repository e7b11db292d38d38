package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a shape of a boundary representation, made of others; the stand-in makes none, since it reads no file. */
public abstract class ModelData_Shape {

    /** Goes over the shapes that a shape is made of: its own parts, or all those of a type at any depth; finds none here. */
    public static class Iterator {

        public Iterator(ModelData_Shape shape) {
        }

        public Iterator(ModelData_Shape shape, ModelData_ShapeType type) {
        }

        public boolean HasNext() {
            return false;
        }

        public ModelData_Shape Next() {
            throw new java.util.NoSuchElementException();
        }
    }
}
