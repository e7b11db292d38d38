/*
 * Subclass of DepthNode that adds nothing and only passes the node to the superclass constructor.
 */
package unnamed;

/** A node that a sampler took from a data set. */
class SampleNode extends DepthNode {

    SampleNode(Node2 node) {
        super(node);
    }
}
