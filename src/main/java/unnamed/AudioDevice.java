package unnamed;

import java.awt.Cursor;

/** A device that shows the scene: its view, the zoom panel beside it, and the tool that its pointer is. */
public class AudioDevice {

    private final String name;
    private final String description;
    private final NodeCanvas view;
    private final ActionDispatcher actionDispatcher = new ActionDispatcher();
    private ZoomPanel zoomPanel;

    public AudioDevice(String name, String description) {
        this.name = name;
        this.description = description;
        this.view = new NodeCanvas(WindowManager.getInstance(), LayoutMode.AUTOMATIC, name);
        view.setModel(this);
    }

    /** The render mode of the name, or the default one where no mode has the name. */
    public static RenderMode parseRenderMode(Object name) {
        try {
            return RenderMode.valueOf(String.valueOf(name));
        } catch (IllegalArgumentException e) {
            return RenderMode.DEFAULT;
        }
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public NodeCanvas getView() {
        return view;
    }

    public ActionDispatcher getActionDispatcher() {
        return actionDispatcher;
    }

    /** The panel that zooms the device's view, which is made the first time it is asked for; null where it can't be made. */
    public ZoomPanel getZoomPanel() {
        if (zoomPanel == null) {
            try {
                zoomPanel = new ZoomPanel(WindowManager.getInstance(), view.getSelectedNode(), this);
                zoomPanel.setModel(this);
            } catch (Exception e) {
                Log.logger.error(Log.describe(e));
            }
        }
        return zoomPanel;
    }

    /** Makes the pointer the tool: for the default tool, the view's pointer is the default one again. */
    public void setToolMode(ToolMode toolMode) {
        view.setCursor(Cursor.getDefaultCursor());
    }

    /** Zooms the view, in percent across and down; the view shows the larger one. */
    public void setZoom(int horizontal, int vertical) {
        view.getViewSettings().setZoomFactor(Math.max(horizontal, vertical) / 100f);
        view.refreshView();
    }

    /** Shows the whole item again, where asked. */
    public void setFitToView(boolean fit) {
        if (fit) {
            view.getController().reset();
            view.refreshView();
        }
    }

    /** Stops drawing the view, or draws it again with the settings now. */
    public void setMuted(boolean muted) {
        view.setIgnoreRepaint(muted);
        if (!muted) {
            view.refreshView();
        }
    }
}
