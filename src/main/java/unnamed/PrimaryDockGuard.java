/*
 * Gives a dockable an action guard using the look and feel's floppy drive icon; its action saves
 * the workspace session.
 */
package unnamed;

/** Gives the editor of a workspace a button in its title that saves the list file. */
public class PrimaryDockGuard extends DockActionGuard {

    private final DocumentSession workspace;

    public PrimaryDockGuard(EditorDockable dockable, DocumentSession workspace) {
        super(dockable, workspace, "FileView.floppyDriveIcon");
        this.workspace = workspace;
    }

    @Override
    public void action(Object event) {
        // The event is ignored, so any trigger of the guard saves.
        workspace.save();
    }
}
