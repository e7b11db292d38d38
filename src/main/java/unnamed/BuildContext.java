/*
 * Holds the given ModelNode in a final field set by the constructor.
 */
package unnamed;

/** The head of a model node's tree: the node that the tree was built from. */
public class BuildContext {

    private final ModelNode node;

    public BuildContext(ModelNode node) {
        this.node = node;
    }
}
