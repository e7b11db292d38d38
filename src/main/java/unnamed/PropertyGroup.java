/*
 * Holds a live, mutable list of Node3 items that callers add to and read directly through
 * getItems.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A group of nodes that a property map of a project holds. */
public class PropertyGroup {

    private final List<Node3> items = new ArrayList<>();

    public List<Node3> getItems() {
        return items;
    }
}
