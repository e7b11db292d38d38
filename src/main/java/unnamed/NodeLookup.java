/*
 * Returns a scene-graph node's user data as a ModelWrapper when it is one. A null node or any
 * other data gives null instead of an error.
 */
package unnamed;

import org.jogamp.java3d.Node;

/** Finds what a node of a scene's graph stands for: the user data that it holds. */
public class NodeLookup {

    /** The item of the model that the node draws, or null where its user data is none. */
    public static ModelWrapper getModel(Node node) {
        return getUserData(node) instanceof ModelWrapper model ? model : null;
    }

    public static Object getUserData(Node node) {
        return node == null ? null : node.getUserData();
    }
}
