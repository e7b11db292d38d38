/*
 * A custom-painted panel that lays out and draws the project's timeline roots, then a tree of
 * folder and connection rows indented by depth, then a red label for the time mark. One layOut
 * pass both measures and paints: given a null Graphics it only computes positions and the total
 * height, so computeHeight and paintComponent share the same row geometry. Each pass stores every
 * row's top on its node and keeps the rows in order, and pick uses them to turn a mouse press into
 * the node held in viewState.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

/**
 * The timeline view of a main frame: the project's timelines, then a row for each folder (or for the one folder
 * given) and for each connection in it (grey while it is not active), with the time mark. A click picks the node
 * of its row.
 */
public class FolderPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final MainFrame3 main;
    private final FolderNode folder;
    /**
     * The time the mark is drawn at; placeAt copies the time into it rather than keeping the
     * caller's Calendar.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final DrawContext drawContext = new DrawContext();
    private final ViewState viewState = new ViewState();
    /**
     * Rows in the order last laid out, rebuilt by every pass, so a click is matched against what
     * was last measured or painted.
     */
    private final List<Node4> rows = new ArrayList<>();
    /**
     * Pixels that the mark label is moved down from its place at one line height.
     */
    private int markOffset;

    /** @param folder the one folder shown, or null for all of them */
    public FolderPanel(MainFrame3 main, FolderNode folder) {
        this.main = main;
        this.folder = folder;
        setBackground(Color.WHITE);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                pick(event.getY());
            }
        });
        // Without this registration Swing never asks getToolTipText for a tip.
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /** The text of the timeline whose header is under the mouse, or none. */
    @Override
    public String getToolTipText(MouseEvent event) {
        for (RootFolder root : main.getController().getRoots()) {
            // A header covers the band from the root's top down by its header height, top included
            // and bottom excluded, using the tops set by the last layout.
            if (event.getY() >= root.top && event.getY() < root.top + root.getRowMetrics().headerHeight) {
                return root.describe();
            }
        }
        return null;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public DrawContext getDrawContext() {
        return drawContext;
    }

    public Object getViewState() {
        return viewState;
    }

    /**
     * Puts the time mark at the time, with its label.
     * @param offset how far the label is moved down from its place
     */
    public void placeAt(Calendar time, String label, int offset) {
        calendar.setTime(time.getTime());
        drawContext.label = label;
        markOffset = offset;
        repaint();
    }

    /** The view scrolls in the pane by a row at a time. */
    public void attachScroll(JScrollPane scroll) {
        // One scroll step moves by one row height.
        scroll.getVerticalScrollBar().setUnitIncrement(LayoutConfig.rowHeight);
    }

    /** How high the view is with all its rows. */
    public int computeHeight() {
        // A null Graphics skips all drawing, so only the heights are added up.
        return layOut(null);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        layOut((Graphics2D) g);
    }

    /** Places the rows, and draws them where there is something to draw on; returns the height that they take. */
    private int layOut(Graphics2D g) {
        Project3 project = main.getController();
        HitResult hit = new HitResult();
        // Layout starts one line height down, where the mark label's baseline sits.
        int y = drawContext.lineHeight;
        for (RootFolder root : project.getRoots()) {
            // A root that positionAt rejects takes no space and isn't drawn.
            if (!root.positionAt(y)) {
                continue;
            }
            if (g != null) {
                root.drawGrid(true, null, g, calendar, drawContext, hit, getWidth());
                root.drawHeader(true, null, g, calendar, drawContext, hit, getWidth());
            }
            RowMetrics metrics = root.getRowMetrics();
            // The root's header and one row per item; a header of 20 with 3 items of row height 16
            // moves y by 20 + 48 = 68.
            y += metrics.headerHeight + metrics.rowHeight * root.getItems().size();
        }
        // Cleared only after the roots, which aren't recorded as rows, so only node rows can be
        // picked.
        rows.clear();
        for (FolderNode shown : project.getFolders()) {
            // With no folder given, only folders whose parent isn't a folder start a tree, since
            // nested ones are reached through their parents; with a folder given, only that one
            // starts a tree.
            if ((folder == null ? !(shown.getParent() instanceof FolderNode) : shown == folder)
                    && project.isNodeVisible(shown)) {
                y = layOut(g, shown, 0, y);
            }
        }
        // Drawn after every row, so the label stays on top of them.
        if (g != null && drawContext.label != null) {
            g.setColor(Color.RED);
            g.drawString(drawContext.label, 4, drawContext.lineHeight + markOffset);
        }
        return y;
    }

    private int layOut(Graphics2D g, Node4 node, int depth, int y) {
        // The node keeps its top y in its row index, which pick reads back.
        node.setRowIndex(y);
        rows.add(node);
        if (g != null) {
            Project3 project = main.getController();
            // A row is highlighted if it is picked in this view, selected by the refresh task,
            // focused in the project, or the active folder.
            boolean picked = node == viewState.selected || main.getRefreshTask().isSelected(node)
                    || node == project.getFocusedNode() || node == project.getActiveFolder();
            g.setColor(picked ? Color.LIGHT_GRAY : Color.WHITE);
            g.fillRect(0, y, getWidth(), LayoutConfig.rowHeight);
            g.setColor(node instanceof Connection2 connection && !connection.isActive() ? Color.GRAY : Color.BLACK);
            // Text is indented one row height per level, with its baseline 6 pixels above the
            // row's bottom; at depth 2 it starts at x = 4 + 2 × rowHeight.
            g.drawString(String.valueOf(node.getName()), 4 + depth * LayoutConfig.rowHeight, y + LayoutConfig.rowHeight - 6);
        }
        y += LayoutConfig.rowHeight;
        // A collapsed folder's children are skipped, while a node that isn't a folder always goes
        // on down.
        if (!(node instanceof FolderNode shown) || shown.isExpanded()) {
            for (Node4 child : node.getChildren()) {
                // A hidden child is skipped with its whole subtree, so it takes no row.
                if (main.getController().isNodeVisible(child)) {
                    y = layOut(g, child, depth + 1, y);
                }
            }
        }
        return y;
    }

    /** Picks the node of the row at the place. */
    private void pick(int y) {
        // Cleared first, so a click below every row leaves nothing picked.
        viewState.selected = null;
        for (Node4 node : rows) {
            if (y >= node.getRowIndex() && y < node.getRowIndex() + LayoutConfig.rowHeight) {
                viewState.selected = node;
            }
        }
        // Repainting shows the new highlight at once.
        repaint();
    }
}
