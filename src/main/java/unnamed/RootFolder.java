/*
 * A base row that keeps its child rows in a live list and gets its vertical position from
 * positionAt. It then draws from that position: a labelled header box, and a grid line across the
 * view. Subclasses can override drawing, visiting and kind; the plain row accepts every item.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeMap;

import geometry.ClickPoint;
import geometry.Point2;

/**
 * A row of the timeline view: a named part of a plan with its time span and authors, and the rows under it. The
 * plain one draws its name in a row; a timeline draws its rows under a header.
 */
public class RootFolder implements Drawable {

    protected String name = "";
    /**
     * The row's y coordinate, set by positionAt before drawing; header and grid both draw from it.
     */
    protected int top;
    protected ArrayList<RootFolder> children = new ArrayList<>();
    protected DrawContext options = new DrawContext();
    protected boolean visible = true;
    /** The authors. */
    protected ArrayList<String> defaultName = new ArrayList<>();
    private String description = "";
    private Calendar startDate = Calendar.getInstance();
    private Calendar endDate = Calendar.getInstance();
    private boolean expanded = true;

    public RootFolder() {
    }

    /** A part with its name, authors, description and span; the rest that the plan keeps of it is not shown. */
    public RootFolder(String[] names, String name, ArrayList<String> authors, String description, String summary,
            String memo, Calendar startDate, Calendar renewDate, Calendar endDate, Calendar created, Calendar modified,
            Calendar accessed, String user, String id) {
        this.name = name;
        this.defaultName = authors;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getName() {
        return name;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public String getDetail() {
        return description;
    }

    public ArrayList<String> getDevelopers() {
        return defaultName;
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** The rows under this one. */
    public ArrayList<RootFolder> getItems() {
        return children;
    }

    public RowMetrics getRowMetrics() {
        // A new metrics object on each call, read from the layout settings at that moment.
        return new RowMetrics(LayoutConfig.headerHeight, LayoutConfig.rowHeight, LayoutConfig.headerWidth);
    }

    /**
     * Puts the timelines under this part anew.
     * @param folders the parts by name
     * @param strict whether only the timelines that the map names are taken
     */
    public void rebuild(ArrayList<TimelineNode> nodes, TreeMap<String, RootFolder> folders, boolean strict) {
        // The old rows are dropped first, so only the given nodes remain after a rebuild.
        children.clear();
        for (TimelineNode node : nodes) {
            // With strict off, every node is taken; with it on, nodes A and B against a map
            // holding only A keep just A.
            if (!strict || folders.containsKey(node.getName())) {
                children.add(node);
            }
        }
    }

    @Override
    public boolean positionAt(int position) {
        top = position;
        // Every position is accepted.
        return true;
    }

    @Override
    public boolean drawHeader(boolean inspect, ClickPoint click, Graphics2D g, Calendar time, DrawContext context,
            HitResult hit, int width) {
        RowMetrics metrics = getRowMetrics();
        Stroke stroke = new BasicStroke(0.5f);
        // The box spans metrics.width at this row's top, one row high, white with a grey border;
        // the call also reports whether the click fell in it.
        boolean clicked = ShapeRenderer.drawBox(inspect, click, g, new Point2(0, top), metrics.width, metrics.rowHeight,
                FillStyle.FILLED, Color.WHITE, Color.GRAY, null, stroke, null, null);
        if (clicked) {
            // A click inside makes this row the hit's target.
            hit.target = this;
        }
        if (inspect) {
            Font font = g.getFont();
            double height = ShapeRenderer.measureText(g, name, font);
            // The baseline sits at top + (row height + text height) / 2, which centres the text:
            // row height 20 and text height 10 put it 15 below the top, 4 pixels in.
            ShapeRenderer.drawText(g, name, new Point2(4, top + (metrics.rowHeight + height) / 2), font, false,
                    Color.BLACK, Color.BLACK, 1, 0, new AffineTransform());
        }
        return clicked;
    }

    @Override
    public boolean drawGrid(boolean inspect, ClickPoint click, Graphics2D g, Calendar time, DrawContext context,
            HitResult hit, int width) {
        if (inspect) {
            // The separator runs along this row's top edge across the whole width.
            ShapeRenderer.drawLine(g, new Point2(0, top), new Point2(width, top), Color.LIGHT_GRAY, new BasicStroke(0.5f),
                    null);
        }
        // The grid never takes a click.
        return false;
    }

    /** Whether the item passes: the plain part takes any. */
    public boolean visit(Constrainable item) {
        return true;
    }

    public String describe() {
        return name;
    }

    public String getKind() {
        // Subclasses report their own simple class name.
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return name;
    }
}
