package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a shape of a boundary representation, made of others. */
public class ModelData_Shape {

    private final ModelData_ShapeType type;
    private final java.util.List<ModelData_Shape> children;

    public ModelData_Shape(ModelData_ShapeType type, ModelData_Shape... children) {
        this.type = type;
        this.children = java.util.List.of(children);
    }

    /** Goes over the shapes that a shape is made of: its own parts, or all those of a type at any depth. */
    public static class Iterator {

        private final java.util.List<ModelData_Shape> shapes = new java.util.ArrayList<>();
        private int next;

        public Iterator(ModelData_Shape shape) {
            shapes.addAll(shape.children);
        }

        public Iterator(ModelData_Shape shape, ModelData_ShapeType type) {
            collect(shape, type);
        }

        private void collect(ModelData_Shape shape, ModelData_ShapeType type) {
            for (ModelData_Shape child : shape.children) {
                if (child.type == type) {
                    shapes.add(child);
                }
                collect(child, type);
            }
        }

        public boolean HasNext() {
            return next < shapes.size();
        }

        public ModelData_Shape Next() {
            return shapes.get(next++);
        }
    }
}
