/*
 * A RootFolder that is also Drawable and acts as a group row with a header band followed by one
 * row per child. positionAt lays the children out under the header, and drawHeader and drawGrid
 * paint this group and then recurse into each child. A hit is reported back through the boolean
 * result and the shared HitResult. visit and describe also walk the children or the node's own
 * fields, and all fixed text comes from a string table built once when the class loads.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Calendar;

import geometry.ClickPoint;
import geometry.Point2;

public class TimelineNode extends RootFolder implements Drawable {
    private String label = "";
    
    
    public String getLabel() {
        return label;
    }
    
    public void setLabel(final String label) {
        this.label = label;
    }
    
    
    /**
     * Holds the 14 fixed strings built by the static block; describe, getKind and the header font
     * read entries by index.
     */
    private static final String[] strings;
    
    static {
        String[] decoded = new String[14];
        int count = 0;
        
        // Two packed runs of length-prefixed chunks, each XOR-ed with its own key
        String[] packed = { "", "" };
        // The length of the first chunk in each run; later chunk lengths are read from the packed
        // text itself.
        int[] firstLengths = { 4, 29 };
        int[] keys = { 18, 4 };
        int[] mask = { 53, 120, 110, 20, 50, 98, 53 };
        
        // Each run is split into chunks. After a chunk, one char holds the length of the next
        // chunk. Each char is XOR-ed with the run's key combined with mask[k % 7], so the mask
        // pattern repeats every seven characters.
        for (int run = 0; run < packed.length; run++) {
            String source = packed[run];
            int chunkLength = firstLengths[run];
            int pos = 0;
            
            while (true) {
                char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
                
                for (int k = 0; k < chars.length; k++)
                    chars[k] = (char) (chars[k] ^ (keys[run] ^ mask[k % 7]));
                
                // count is not reset between runs, so the second run's strings are stored after
                // the first run's.
                decoded[count++] = new String(chars).intern();
                
                pos += chunkLength;
                if (pos >= source.length())
                    break;
                
                // The char after a chunk is taken as the next chunk's length and is then skipped.
                chunkLength = source.charAt(pos);
                pos++;
            }
        }
        
        strings = decoded;
    }
    
    
    // Hàm tạo một danh sách thuộc tính theo mặc định
    TimelineNode() {}
    
    
    // Hàm tạo một danh sách có tên chỉ định
    TimelineNode(final String name) {
        // Runs the default constructor first, then only sets the name.
        this();
        
        this.name = name;
    }
    
    
    // Hàm tạo một danh sách mới với các dữ liệu được cấp
    TimelineNode(final String[] names, final String name, final ArrayList<String> authors, final String description,
        final String summary, final String memo, final Calendar timelineStartDate, final Calendar timelineRenewDate,
        final Calendar timelineEndDate, final Calendar tCreateDate, final Calendar tLastModificationTime,
        final Calendar tLastAccessTime, final String user, final String id) {
        // summary + "" always passes a String object; a null summary becomes the text "null".
        super(names, name, authors, description, summary + "", memo, timelineStartDate, timelineRenewDate, timelineEndDate,
            tCreateDate, tLastModificationTime, tLastAccessTime, user, id);
    }
    
    
    @Override
    public boolean positionAt(final int position) {
        // Children are placed one rowHeight apart below the header. For example, with position
        // 100, headerHeight 30 and rowHeight 20, three children land at 130, 150 and 170. The
        // method always returns true.
        top = position;
        
        int start = top + getRowMetrics().headerHeight;
        
        for (RootFolder child : children) {
            child.positionAt(start);
            
            start += getRowMetrics().rowHeight;
        }
        
        return true;
    }
    
    
    @Override
    public boolean drawHeader(
        final boolean inspect,
        final ClickPoint dP,
        final Graphics2D g,
        final Calendar dispTime,
        final DrawContext miscs,
        final HitResult wr,
        final int width) {
        
        // A hidden node draws nothing unless show-all is on, and its children are skipped as well.
        if (!options.isShowAll() && !visible)
            return false;
        
        boolean clicked = false;
        
        Color outlineColor = new Color(100, 100, 100);
        Stroke outlineStroke = new BasicStroke(0.5f);
        
        Font font;
        double rSize;
        
        
        Composite oComposite = null;
        
        // Biến đổi Affine mới
        AffineTransform mAT = new AffineTransform();
        mAT.setToIdentity();
        
        RowMetrics rs = getRowMetrics();
        
        int cy = rs.headerHeight, rowHeight = rs.rowHeight;
        final int tw1 = rs.width;
        
        Color tColor = new Color(255, 255, 255);
        
        // The box covers the header plus every child row. For example, a header of 30 and a
        // rowHeight of 20 with 3 children give a height of 90. A hit on the box records this node
        // as the HitResult target.
        if (ShapeRenderer.drawBox(inspect, dP, g, new Point2(0, top), tw1, cy + rowHeight * children.size(),
                FillStyle.FILLED, tColor, outlineColor, null, outlineStroke, oComposite, oComposite)) {
            clicked = true;
            
            wr.target = this;
        }
        
        // Dòng kẻ ngang
        if (inspect)
            ShapeRenderer.drawLine(g, new Point2(0, top), new Point2(width, top), outlineColor, outlineStroke, oComposite);
        
        
        // Tên của danh sách
        String s = name + "";
        
        // Kích cỡ của font
        double fontSize = 16;
        
        // The name is drawn only when inspect is set. Its vertical position is the middle of the
        // header band, shifted down by half the measured text size.
        if (inspect) {
            // Font của tên danh sách
            font = new Font(strings[9], Font.PLAIN, (int) Math.round(fontSize));
            rSize = ShapeRenderer.measureText(g, s, font);
            
            ShapeRenderer.drawText(g, s, new Point2(0, (top + cy * 0.5 + rSize * 0.5)), font, false,
                new Color(0, 0, 0), new Color(0, 0, 0), 2.0f,
                0.0f, mAT);
        }
        
        // Children draw after the box and the name, so they paint over this node's area. The
        // result is true if the box or any child reported a hit.
        for (RootFolder child : children) {
            if (child.drawHeader(inspect, dP, g, dispTime, miscs, wr, width))
                clicked = true;
        }
        
        return clicked;
    }
    
    
    @Override
    public boolean drawGrid(
        final boolean inspect,
        final ClickPoint dP,
        final Graphics2D g,
        final Calendar dispTime,
        final DrawContext miscs,
        final HitResult wr,
        final int width) {
        
        // Uses the same visibility rule as drawHeader.
        if (!options.isShowAll() && !visible)
            return false;
        
        boolean clicked = false;
        
        Color tColor = new Color(100, 100, 100);
        Stroke outlineStroke = new BasicStroke(0.5f);
        
        AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.3);
        Composite oComposite = null;
        
        new AffineTransform().setToIdentity();
        
        RowMetrics rs = getRowMetrics();
        
        int cy = rs.headerHeight, rowHeight = rs.rowHeight;
        final int tw1 = rs.width;
        
        // The separator at the top of the group spans the full given width, not the metrics width.
        if (inspect)
            ShapeRenderer.drawLine(g, new Point2(0, top), new Point2(width, top), tColor, outlineStroke,
                oComposite);
        
        // Each child draws its own grid, and any child hit makes the result true.
        for (RootFolder child : children) {
            if (child.drawGrid(inspect, dP, g, dispTime, miscs, wr, width))
                clicked = true;
        }
        
        return clicked;
    }
    
    
    @Override
    public boolean visit(Constrainable h) {
        for (RootFolder child : children) {
            // Every child must be a LeafItem, or the cast throws ClassCastException. The walk
            // stops at the first child whose visit returns false.
            if (!((LeafItem) child).visit(h))
                return false;
        }
        
        return true;
    }
    
    
    @Override
    public String describe() {
        // Builds the text from table entries around the name, the start and end dates (each
        // formatted with its own table pattern) and the detail.
        String t = strings[7] + name + strings[5];
        
        t += strings[12];
        
        t += strings[1] + DateFormatter.format(getStartDate().getTime(), strings[10]);
        t += strings[6] + DateFormatter.format(getEndDate().getTime(), strings[2]);
        t += strings[8];
        
        t += strings[3] + getDetail() + strings[0];
        
        // Developer lines are appended only when defaultName holds at least one entry. Each name
        // from getDevelopers gets its own prefix and suffix.
        if (defaultName != null && defaultName.size() > 0) {
            t += strings[11];
            
            for (String developer : getDevelopers()) {
                t += strings[13] + developer + strings[0];
            }
        }
        
        return t;
    }
    
    
    @Override
    public String getKind() {
        // The kind is a fixed entry from the string table.
        return strings[4];
    }
}
