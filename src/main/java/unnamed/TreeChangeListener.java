/*
 * Sends all four tree-model events to one handler, which refreshes the active window if there is
 * one. The handler does not look at which nodes changed, so every change leads to a full refresh;
 * with no active window nothing happens.
 */
package unnamed;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

/** Draws the program's windows again when the tree of a model changes. */
class TreeChangeListener implements TreeModelListener {

    private void changed() {
        WindowManager.getActive().ifPresent(WindowManager::refresh);
    }

    @Override
    public void treeNodesChanged(TreeModelEvent event) {
        changed();
    }

    @Override
    public void treeNodesInserted(TreeModelEvent event) {
        changed();
    }

    @Override
    public void treeNodesRemoved(TreeModelEvent event) {
        changed();
    }

    @Override
    public void treeStructureChanged(TreeModelEvent event) {
        changed();
    }
}
