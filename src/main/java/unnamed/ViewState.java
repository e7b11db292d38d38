/*
 * A single mutable field holds the picked node; it is null until one is set.
 */
package unnamed;

/** What the timeline view shows picked: the node that was chosen last. */
public class ViewState {
    public Node4 selected;
}
