/*
 * Keeps a name, a list of the rows it is attached to and a property map; attach and detach can
 * also tell the row, and evaluate reads the map.
 */
package unnamed;

import java.util.ArrayList;

/** An item of a project's model tree: it is given to rows of timelines, and holds named values. */
public class ItemNode {

    private final String name;
    private final ArrayList<LeafItem> leafItems = new ArrayList<>();
    private final PropertyMap values = new PropertyMap();

    public ItemNode(String name) {
        this.name = name;
    }

    /** The rows that the item is given to. */
    public ArrayList<LeafItem> getLeafItems() {
        return leafItems;
    }

    /**
     * The item is given to the row.
     * @param notify whether the row is told too
     */
    public void attach(LeafItem leaf, boolean notify) {
        // Attaching twice leaves one entry; with notify false, only this node's list changes.
        if (!leafItems.contains(leaf)) {
            leafItems.add(leaf);
        }
        if (notify) {
            leaf.addItem(this);
        }
    }

    /** The item is taken from the row, as {@link #attach} gives it. */
    public void detach(LeafItem leaf, boolean notify) {
        // Removing a row that is not in the list changes nothing.
        leafItems.remove(leaf);
        if (notify) {
            leaf.removeItem(this);
        }
    }

    public PropertyMap getValues() {
        return values;
    }

    /** The value named by the path's parts joined; the key names the kind of value asked. */
    public Object evaluate(String key, String[] path) {
        // The path {"a", "b"} reads the value under "ab"; the key is not used by this lookup.
        return values.get(String.join("", path));
    }

    @Override
    public String toString() {
        return name;
    }
}
