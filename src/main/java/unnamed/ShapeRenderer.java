package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;

import geom.ClickPoint;
import geom.Point2;

/** Draws the program's shapes and icons. */
class ShapeRenderer {

    /** The image at the URL as an icon of the given width and height, or null where there is none. */
    static ImageIcon loadIcon(URL url, int size) {
        if (url == null) {
            return null;
        }
        Image image = new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
        return new ImageIcon(image);
    }

    /**
     * Draws a box, or only looks whether the click is in it.
     * @param draw whether the box is drawn
     * @param click where the user clicked, or null
     * @param hitColor the fill of a box that the click is in, or null for its own fill
     * @param fillComposite how the fill is laid over what is drawn, or null for plainly
     * @param outlineComposite how the outline is, or null for plainly
     * @return whether the click is in the box
     */
    static boolean drawBox(boolean draw, ClickPoint click, Graphics2D g, Point2 corner, int width, int height,
            FillStyle style, Color fill, Color outline, Color hitColor, Stroke stroke, Composite fillComposite,
            Composite outlineComposite) {
        Rectangle2D box = new Rectangle2D.Double(corner.x, corner.y, width, height);
        boolean hit = click != null && box.contains(click.x, click.y);
        if (draw) {
            Composite composite = g.getComposite();
            if (style == FillStyle.FILLED) {
                g.setComposite(fillComposite != null ? fillComposite : composite);
                g.setColor(hit && hitColor != null ? hitColor : fill);
                g.fill(box);
            }
            g.setComposite(outlineComposite != null ? outlineComposite : composite);
            g.setColor(outline);
            g.setStroke(stroke);
            g.draw(box);
            g.setComposite(composite);
        }
        return hit;
    }

    static void drawLine(Graphics2D g, Point2 from, Point2 to, Color color, Stroke stroke, Composite composite) {
        Composite old = g.getComposite();
        if (composite != null) {
            g.setComposite(composite);
        }
        g.setColor(color);
        g.setStroke(stroke);
        g.draw(new Line2D.Double(from.x, from.y, to.x, to.y));
        g.setComposite(old);
    }

    /** The height of the text above its base line in the font. */
    static double measureText(Graphics2D g, String text, Font font) {
        return text.isEmpty() ? 0 : new TextLayout(text, font, g.getFontRenderContext()).getAscent();
    }

    /**
     * Draws the text with its base line starting at the point.
     * @param outlined whether the text is drawn with an outline of the outline colour
     * @param angle the turn of the text about the point, in radians
     * @param transform what the text is changed with before it is placed
     */
    static void drawText(Graphics2D g, String text, Point2 at, Font font, boolean outlined, Color fill, Color outline,
            float outlineWidth, float angle, AffineTransform transform) {
        if (text.isEmpty()) {
            return;
        }
        AffineTransform place = AffineTransform.getTranslateInstance(at.x, at.y);
        place.rotate(angle);
        place.concatenate(transform);
        Shape shape = place.createTransformedShape(new TextLayout(text, font, g.getFontRenderContext()).getOutline(null));
        if (outlined) {
            g.setColor(outline);
            g.setStroke(new BasicStroke(outlineWidth));
            g.draw(shape);
        }
        g.setColor(fill);
        g.fill(shape);
    }
}
