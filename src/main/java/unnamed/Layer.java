/*
 * A panel that keeps one scan item, null until set, and a layout mode; setting the item
 * revalidates and repaints the panel, while setting the mode changes only the field.
 */
package unnamed;

import javax.swing.JPanel;

/** A layer of a document: the view of one scan item, placed in a layout mode. */
public class Layer extends JPanel {

    private static final long serialVersionUID = 1L;

    private ScanItem scanItem;
    private LayoutMode mode;

    public Layer(LayoutMode mode) {
        this.mode = mode;
    }

    /** The scan item that the layer shows, or null where it shows none. */
    public ScanItem getScanItem() {
        return scanItem;
    }

    public void setScanItem(ScanItem scanItem) {
        this.scanItem = scanItem;
        // Redraws at once, so the panel follows the new item without a separate refresh call.
        refresh();
    }

    public LayoutMode getMode() {
        return mode;
    }

    public void setMode(LayoutMode mode) {
        this.mode = mode;
    }

    /** Draws the layer again, after its item or the item's settings changed. */
    public void refresh() {
        revalidate();
        repaint();
    }
}
