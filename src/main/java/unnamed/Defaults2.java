/*
 * Null and NaN become an empty text; other values use Double.toString, so 3 gives "3.0" and
 * infinity gives "Infinity". Any text already under the operation is replaced.
 */
package unnamed;

import java.util.Map;

/** Puts the values of items into the maps that show them. */
class Defaults2 {

    /** Puts the value's text under the operation, or an empty text where it is not a number. */
    static void put(Operation operation, Double value, Map<Operation, String> values) {
        values.put(operation, value == null || value.isNaN() ? "" : value.toString());
    }
}
