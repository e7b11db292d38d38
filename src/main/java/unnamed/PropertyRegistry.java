/*
 * Keeps one option map per name for the whole program; the first lookup of a name makes it and
 * later lookups share it, and computeIfAbsent on the concurrent map keeps that so when threads ask
 * at once.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The named sets of options that the program's jobs read, each made empty the first time it is asked for. */
class PropertyRegistry {

    private static final Map<String, PropertyMap> maps = new ConcurrentHashMap<>();

    static PropertyMap lookup(String name) {
        return maps.computeIfAbsent(name, key -> new PropertyMap());
    }
}
