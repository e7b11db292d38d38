/*
 * Collects the shapes added to one grid cell and hands each to a visitor in insertion order. The
 * two static flags can only be read from outside: set starts true and clear starts false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** A cell of the grid of a proximity index: the shapes that reach into it. Also two switches that the scan window consults. */
class Cell {

    private static boolean set = true;
    private static boolean clear;
    private final List<Object> shapes = new ArrayList<>();

    static boolean isSet() {
        return set;
    }

    static boolean isClear() {
        return clear;
    }

    void add(Object shape) {
        shapes.add(shape);
    }

    void visit(Consumer<Object> visitor) {
        shapes.forEach(visitor);
    }
}
