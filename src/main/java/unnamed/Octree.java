/*
 * Passes the title to Constrainable; getRoot follows owner links upward to the top.
 */
package unnamed;

/** An item of a model whose points are kept in an octree, such as a scan. */
public class Octree extends Constrainable {

    public Octree(String title) {
        super(title);
    }

    /** The top of the model that the item belongs to. */
    public Attachment getRoot() {
        Attachment root = this;
        // Stops at the first item with no owner, so an item without an owner is its own root.
        while (root.getOwner() != null) {
            root = root.getOwner();
        }
        return root;
    }
}
