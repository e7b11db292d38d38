/*
 * Holds a window and a DocumentSession so that the window's buildLayout for that session runs
 * later, whenever something calls run.
 */
package unnamed;

/** Lays out the docked page viewer on its workspace, once the workspace is read. */
class LayoutStarter implements Runnable {

    private final MainWindow4 window;
    private final DocumentSession workspace;

    LayoutStarter(MainWindow4 window, DocumentSession workspace) {
        this.window = window;
        this.workspace = workspace;
    }

    @Override
    public void run() {
        window.buildLayout(workspace);
    }
}
