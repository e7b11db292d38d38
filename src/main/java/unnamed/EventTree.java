/*
 * Gives a model's item tree: its top folder and, for each folder, its items, gathered in the order
 * forEachChild gives them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The tree of a model's items: its top folder, and the items of each folder. */
public class EventTree {

    private final Document3 root;

    public EventTree(Document3 root) {
        this.root = root;
    }

    public Document3 getRoot() {
        return root;
    }

    /** The items of the folder; none for an item that is no folder. */
    List<Attachment> getChildren(Object node) {
        // A new list is built on every call; null or any node that is not a Document3 gives an
        // empty list.
        List<Attachment> children = new ArrayList<>();
        if (node instanceof Document3 folder) {
            folder.forEachChild(children::add);
        }
        return children;
    }
}
