/*
 * A Java 3D branch group that can be detached from a live scene, carrying an optional image item
 * tied to its drags.
 */
package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The branch of a scene that an item is drawn in, which can be taken out again. */
public class Node extends BranchGroup {

    public Node() {
        // ALLOW_DETACH has to be set before the group goes live. Without it, detaching a live
        // branch throws a capability exception.
        setCapability(ALLOW_DETACH);
    }

    /** The image that follows the drags of the branch, or null where none does. */
    private ImageItem dragListener;

    public ImageItem getDragListener() {
        return dragListener;
    }

    public void setDragListener(ImageItem dragListener) {
        this.dragListener = dragListener;
    }
}
