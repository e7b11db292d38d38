/*
 * Gathers the nodes of every PropertyGroup in the project's property maps into one list and keeps
 * an index into it, -1 when the list is empty. Page moves go through select, which ignores indexes
 * out of range or unchanged. Each accepted move and each reload passes the list and index to the
 * MainController. Each of them, and each mode change, sends a STRUCTURE_MODIFIED event carrying
 * the current node to every listener.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JToolBar;

/**
 * Controls how the window of a project's nodes shows them: the node shown, which the page buttons move through, the
 * modes of the view, and the toolbar that changes them.
 */
public class AppController {

    private final MainController window;
    private final List<Node3> nodes = new ArrayList<>();
    private int index = -1;
    private int viewMode = 1;
    private int zoomMode = 1;
    private int displayMode = 2;
    private boolean fitWidth = true;
    private boolean fitPage = true;
    private boolean rotated = true;
    private boolean continuous;
    private final ToolbarPanel toolbar;

    /**
     * The toolbar is built before reload because reload's updateView asks it for its state.
     * listeners is set by a field initializer, so it is ready before the constructor body runs.
     */
    AppController(MainController window) {
        this.window = window;
        toolbar = new ToolbarPanel(this);
        reload();
    }

    public JToolBar getToolBar() {
        return toolbar.getToolBar();
    }

    /** Reads the nodes again, those of the groups of the project's property maps, and keeps the one shown where it is still there. */
    public void reload() {
        Node3 current = getCurrentNode();
        nodes.clear();
        for (PropertyMap map : Project2.propertyMaps) {
            for (Object value : map.values()) {
                if (value instanceof PropertyGroup group) {
                    nodes.addAll(group.getItems());
                }
            }
        }
        // indexOf gives -1 where the shown node is gone, and max lifts that to 0. A node once at 3
        // and now at 1 stays shown at 1; a removed node gives way to the first.
        index = nodes.isEmpty() ? -1 : Math.max(nodes.indexOf(current), 0);
        updateView();
    }

    /** Shows the node in the first zoom and display modes again. */
    public void resetView() {
        // setModes already repaints and tells the listeners, and updateView then tells them again.
        setModes(1, 1, 2);
        updateView();
    }

    /** Shows the node as the modes are now, and the toolbar as it fits the node. */
    public void updateView() {
        toolbar.updateState();
        window.showNode(nodes, index);
        fireChanged();
    }

    /** The node shown, or null where there is none. */
    public Node3 getCurrentNode() {
        return index < 0 ? null : nodes.get(index);
    }

    /** Shows the node at the index of the nodes. */
    public void select(int index) {
        // At index 0, previousPage asks for -1, and at the end nextPage asks for the size; both
        // are ignored here, so the page buttons stop at the ends.
        if (index != this.index && index >= 0 && index < nodes.size()) {
            this.index = index;
            updateView();
        }
    }

    public void previousPage() {
        select(index - 1);
    }

    public void nextPage() {
        select(index + 1);
    }

    public void firstPage() {
        select(0);
    }

    public int getViewMode() {
        return viewMode;
    }

    public int getZoomMode() {
        return zoomMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setModes(int viewMode, int zoomMode, int displayMode) {
        this.viewMode = viewMode;
        this.zoomMode = zoomMode;
        this.displayMode = displayMode;
        // Mode changes repaint the window without showing the node again.
        window.repaint();
        fireChanged();
    }

    public boolean isFitWidth() {
        return fitWidth;
    }

    public void setFitWidth(boolean fitWidth) {
        this.fitWidth = fitWidth;
    }

    public boolean isFitPage() {
        return fitPage;
    }

    public void setFitPage(boolean fitPage) {
        this.fitPage = fitPage;
        window.repaint();
    }

    public boolean isRotated() {
        return rotated;
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
        window.repaint();
    }

    public boolean isContinuousEnabled() {
        return continuous;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
        window.repaint();
    }

    /** Shows one node at a time, or two side by side. */
    public void setPagesShown(int pagesShown) {
        window.showPages(pagesShown);
    }

    private final List<ModelListener> listeners = new ArrayList<>();

    /** The listener is told each time the node shown or the modes of the view change. */
    public void addListener(ModelListener listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        // Listeners are told in the order they were added, on the caller's thread.
        ModelEvent event = new ModelEvent(getCurrentNode(), ChangeType.STRUCTURE_MODIFIED, false);
        for (ModelListener listener : listeners) {
            listener.onEvent(event);
        }
    }
}
