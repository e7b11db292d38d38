package unnamed;

import org.jogamp.java3d.BranchGroup;

/** The branch of a scene that an item is drawn in, which can be taken out again. */
public class Node extends BranchGroup {

    public Node() {
        setCapability(ALLOW_DETACH);
    }
}
