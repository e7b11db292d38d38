/*
 * Passes the name straight to ResourceLocator and returns its URL unchanged.
 */
package unnamed;

import java.net.URL;

/** Finds the program's resources by their names. */
class ResourceLoader {

    static URL getResource(String name) {
        return ResourceLocator.locate(name);
    }
}
