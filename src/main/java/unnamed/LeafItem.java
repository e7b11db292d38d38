/*
 * A selectable RootFolder node that owns an ordered list of item nodes without duplicates, and a
 * list of linked folders. buildTree emits the node followed by its items in insertion order, and
 * finishes the tree only when asked to build it as the root.
 */
package unnamed;

import java.util.ArrayList;

/** A row of a timeline that can be chosen: it holds the item nodes given to it and the folders linked to it. */
public class LeafItem extends RootFolder implements Buildable {

    private final ArrayList<ItemNode> items = new ArrayList<>();
    private final ArrayList<FolderNode> linkedFolders = new ArrayList<>();

    public LeafItem(String name) {
        this.name = name;
    }

    public boolean isSelectable() {
        return true;
    }

    public ArrayList<FolderNode> getLinkedFolders() {
        // Returns the live list, so callers add and remove linked folders through it directly.
        return linkedFolders;
    }

    public void addItem(ItemNode item) {
        // Duplicates are found with contains, that is by equals, and are skipped.
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void removeItem(ItemNode item) {
        items.remove(item);
    }

    /** The row as a tree: the row, then each of its item nodes. */
    @Override
    public Document2 buildTree(boolean isRoot) {
        Document2 tree = new Document2();
        tree.add(this);
        items.forEach(tree::add);
        if (isRoot) {
            tree.finish();
        }
        return tree;
    }
}
