/*
 * Draws a scan item on a layer whose zoom and offset are kept in one ViewSettings object. showNode
 * sets the item, the zoom and the centre, and centerOn turns a point into an offset.
 * paintComponent draws a red ring at the marked place and then lets the device's mouse paint. The
 * ring appears only after setInitialized(true), and the overview toggle drops the offset from the
 * ring's position.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.Point2D;

import geom.Vector3;

/** The layer that a device draws a scan item on: it zooms, moves to a point, and marks the points painted on it. */
public class NodeCanvas extends Layer implements ModelListener {

    private static final long serialVersionUID = 1L;

    /**
     * getViewSettings and getController both return this one object, so a change made through
     * either one is the same change.
     */
    private final ViewSettings viewSettings = new ViewSettings();
    private AudioDevice model;
    private ScanItem selectedNode;
    private ValueWithTimer selection;
    /**
     * The canvas point recorded by paintAt; it stays null until then, and no ring is drawn while
     * it is null.
     */
    private Point2D.Float marker;
    private boolean initialized;
    private boolean overview;
    private boolean snapEnabled;

    public NodeCanvas(WindowManager windowManager, LayoutMode mode, String title) {
        super(mode);
        setName(title);
    }

    public void setAutoLayout(boolean enabled) {
        setMode(enabled ? LayoutMode.AUTOMATIC : LayoutMode.MANUAL);
    }

    /** @param enabled whether the canvas moves by whole pixels only */
    public void setSnapEnabled(boolean enabled) {
        snapEnabled = enabled;
    }

    public ViewSettings getViewSettings() {
        return viewSettings;
    }

    /** What the canvas's controls change: its view settings. */
    public ViewSettings getController() {
        return viewSettings;
    }

    /** Marks the point of the document at the place of the canvas. */
    public void paintAt(geom.Vector32 point, Document4 document, float x, float y) {
        marker = new Point2D.Float(x, y);
        repaint();
    }

    public AudioDevice getModel() {
        return model;
    }

    public void setModel(AudioDevice model) {
        this.model = model;
    }

    public ScanItem getSelectedNode() {
        return selectedNode;
    }

    public void setSelectedNode(ScanItem node) {
        selectedNode = node;
        repaint();
    }

    /** The point selected in the canvas, or null. */
    public ValueWithTimer getSelection() {
        return selection;
    }

    public void setSelection(Vector3 point) {
        // A null point clears the selection instead of wrapping null.
        selection = point == null ? null : new ValueWithTimer(point);
    }

    public double getScale() {
        return viewSettings.getZoomFactor();
    }

    /**
     * Shows the scan item: it is the canvas's item and the one selected.
     * @param point the point to move to, or null
     * @param scale the zoom to show it at, or null
     */
    public void showNode(ScanItem node, Vector3 point, Double scale) {
        // The item is set before the zoom and the centring. Centring reads getScale afterwards, so
        // it uses the zoom that was just applied from scale, when one is given.
        setScanItem(node);
        setSelectedNode(node);
        if (scale != null) {
            viewSettings.setZoomFactor(scale.floatValue());
        }
        if (point != null) {
            centerOn(point.x, point.y, getScale());
        }
    }

    public void setTitle(String title) {
        setToolTipText(title);
    }

    public void setDescription(String description) {
        getAccessibleContext().setAccessibleDescription(description);
    }

    /** @param initialized whether the canvas is ready to draw its marks */
    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /** Switches between the view zoomed and moved, and the overview, which is neither. */
    public void toggleOverview() {
        overview = !overview;
        refreshView();
    }

    /**
     * Moves the canvas so that the point is in its middle, at the zoom.
     * @return whether the canvas moved
     */
    public boolean centerOn(double x, double y, double scale) {
        // The offset puts the scaled point in the middle; for example, a width of 800, x of 100
        // and scale of 2 give 400 - 200 = 200.
        double offsetX = getWidth() / 2.0 - x * scale;
        double offsetY = getHeight() / 2.0 - y * scale;
        // Rounding happens before the comparison, so a small move that rounds to the current
        // offset reports false.
        if (snapEnabled) {
            offsetX = Math.round(offsetX);
            offsetY = Math.round(offsetY);
        }
        // When the offset and zoom already match, nothing is written, and false tells the caller
        // that the view did not change.
        if (offsetX == viewSettings.getOffsetX() && offsetY == viewSettings.getOffsetY()
                && scale == viewSettings.getZoomFactor()) {
            return false;
        }
        viewSettings.setZoomFactor((float) scale);
        viewSettings.setOffset(offsetX, offsetY);
        return true;
    }

    public void refreshView() {
        refresh();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (initialized && marker != null) {
            // In overview the ring sits at the marker's raw canvas place; otherwise the view
            // offset shifts it. Subtracting 4 centres the 8-pixel ring.
            int x = (int) (marker.x + (overview ? 0 : viewSettings.getOffsetX()));
            int y = (int) (marker.y + (overview ? 0 : viewSettings.getOffsetY()));
            g.setColor(Color.RED);
            g.drawOval(x - 4, y - 4, 8, 8);
        }
        if (model != null) {
            // The device's mouse paints after the ring, so it appears on top.
            model.getMouse().paint((java.awt.Graphics2D) g);
        }
    }
}
