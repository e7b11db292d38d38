/*
 * A static map from number to class; a number registered twice keeps the later class.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The classes that the files of the runs name by number. */
class ClassRegistry {

    private static final Map<Integer, Class<?>> classes = new HashMap<>();

    static void register(int number, Class<?> type) {
        classes.put(number, type);
    }
}
