/*
 * A tree node of a picker that holds an item, a chosen state that can change, a choosable state
 * that cannot, and its child nodes.
 */
package unnamed;

import java.util.ArrayList;

/** A row of a picker's tree: an item, whether it is chosen, whether it can be, and the rows under it. */
public class SelectionNode {

    private final Object item;
    private boolean selected;
    private final boolean selectable;
    private final ArrayList<SelectionNode> children = new ArrayList<>();

    public SelectionNode(Object item, boolean selected, boolean selectable) {
        this.item = item;
        this.selected = selected;
        this.selectable = selectable;
    }

    public Object getItem() {
        return item;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public ArrayList<SelectionNode> getChildren() {
        // The live list is returned, so callers build the tree by adding to it.
        return children;
    }

    @Override
    public String toString() {
        // The text shown is the item's own text, and a null item shows as "null".
        return String.valueOf(item);
    }
}
