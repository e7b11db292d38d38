/*
 * A Runnable that, when run, hands its context to DockApp.setupDockLayout; construction only
 * stores the context.
 */
package unnamed;

/** Lays out the dock program's frame on its workspace, once the workspace is read. */
class WorkspaceOpener implements Runnable {

    private final Context context;

    WorkspaceOpener(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        DockApp.setupDockLayout(context);
    }
}
