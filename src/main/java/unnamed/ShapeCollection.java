/*
 * Holds a file's shapes in the order they were added and hands each one, in that order, to a
 * visitor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The shapes of a file. */
class ShapeCollection {

    private final List<SourceShape> shapes = new ArrayList<>();

    void add(SourceShape shape) {
        shapes.add(shape);
    }

    void visit(Consumer<SourceShape> visitor) {
        shapes.forEach(visitor);
    }
}
