/*
 * Holds one scene node as a public, final root set at construction.
 */
package unnamed;

/** What an item is drawn as: the branch of the scene that holds it. */
public class Render {

    public final Node root;

    public Render(Node root) {
        this.root = root;
    }
}
