/*
 * A dock action guard whose action changes the seen mark of the workspace's current page.
 */
package unnamed;

/** Gives a view of a workspace a button in its title that marks the page shown as seen. */
public class SecondaryDockGuard extends DockActionGuard {

    private final DocumentSession workspace;
    private final boolean locked;

    /** @param locked whether a mark stays; else the button takes it back too */
    public SecondaryDockGuard(TreeDockable dockable, DocumentSession workspace, boolean locked) {
        super(dockable, workspace, "Tree.leafIcon");
        this.workspace = workspace;
        this.locked = locked;
    }

    @Override
    public void action(Object event) {
        PageRef page = workspace.current;
        if (page != null) {
            // When locked, the mark is set to true every time; when unlocked, it is flipped; with
            // no current page, nothing happens.
            page.active = locked || !page.active;
        }
    }
}
