/*
 * Static helpers that draw points, lines, boxes and text on a Graphics2D, plus an icon loader.
 * Scene points go through the view's toScreen and are skipped wherever it gives null; boxes and
 * text take screen points directly. Most methods put back the composite they change, but the
 * colour, and in several methods the stroke, stay as last set, so callers should set their own
 * before drawing more.
 */
package unnamed;

import geom.ClickPoint;
import geom.Point2;
import geom.Vector32;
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
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.List;
import javax.swing.ImageIcon;

/** Draws the program's shapes and icons. */
class ShapeRenderer {

    /** The image at the URL as an icon of the given width and height, described by its URL; null where there is none. */
    static ImageIcon loadIcon(URL url, int size) {
        if (url == null) {
            return null;
        }
        // The image is scaled smoothly to a size-by-size square, whatever its own proportions.
        Image image = new ImageIcon(url).getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH);
        // The URL's external form becomes the icon's description.
        return new ImageIcon(image, url.toExternalForm());
    }

    /** The properties that the shapes are drawn with, as the lines of a properties file; empty while none are set. */
    private static String propertiesString = "";

    static String getPropertiesString() {
        return propertiesString;
    }

    /**
     * Draws a point of the scene where the view shows it, as a dot of the size in pixels.
     * @param colorIndex the colour among the named ones, where no colour is given
     * @param filled whether the dot is filled; else only its edge is drawn
     * @param outlined whether a dark edge is drawn about it
     * @param square whether the dot is square; else round
     */
    static void drawPoint(Vector32 point, int size, Constraint view, Graphics2D g, int colorIndex, Color color,
            boolean filled, boolean outlined, Composite composite, boolean square) {
        // A point the view can't place returns before anything is drawn or any state of g is
        // changed.
        Point2 at = view.toScreen(point);
        if (at == null) {
            return;
        }
        NamedColor[] colors = NamedColor.values();
        // The dot is centred on the point: a size of 6 at (10, 10) covers 7 to 13 on each axis.
        Shape dot = square ? new Rectangle2D.Double(at.x - size / 2.0, at.y - size / 2.0, size, size)
                : new Ellipse2D.Double(at.x - size / 2.0, at.y - size / 2.0, size, size);
        // The composite is put back at the end, but the colour stays as last set.
        Composite before = g.getComposite();
        g.setComposite(composite);
        // floorMod wraps any index into range: -1 picks the last named colour, and colors.length
        // picks the first.
        g.setColor(color != null ? color : colors[Math.floorMod(colorIndex, colors.length)].getColor());
        if (filled) {
            g.fill(dot);
        } else {
            g.draw(dot);
        }
        // The dark edge is drawn after the fill or the plain edge, so it lies on top.
        if (outlined) {
            g.setColor(Color.DARK_GRAY);
            g.draw(dot);
        }
        g.setComposite(before);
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
        // The hit is worked out whether or not the box is drawn. Rectangle2D.contains includes the
        // left and top edges but not the right and bottom ones, so with corner (0, 0) and width
        // 10, a click at x 10 misses.
        boolean hit = click != null && box.contains(click.x, click.y);
        if (draw) {
            Composite composite = g.getComposite();
            if (style == FillStyle.FILLED) {
                // When no composite of their own is given, the fill and the outline use the one g
                // had on entry.
                g.setComposite(fillComposite != null ? fillComposite : composite);
                // The hit colour replaces the fill only when the click is in the box and a hit
                // colour is given; an unfilled box never shows the hit colour.
                g.setColor(hit && hitColor != null ? hitColor : fill);
                g.fill(box);
            }
            g.setComposite(outlineComposite != null ? outlineComposite : composite);
            g.setColor(outline);
            g.setStroke(stroke);
            g.draw(box);
            // Only the composite is put back; g keeps the outline colour and the stroke.
            g.setComposite(composite);
        }
        return hit;
    }

    static void drawLine(Graphics2D g, Point2 from, Point2 to, Color color, Stroke stroke, Composite composite) {
        Composite old = g.getComposite();
        // A null composite keeps g's own. Either way, the composite from entry is set again after
        // the line, while the stroke and colour stay changed.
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
        // Empty text gives 0 without building a TextLayout, which does not accept empty text.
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
        // The transforms combine so that a point of the text first goes through transform, is then
        // turned by angle about the start of the base line, and is finally moved to at.
        AffineTransform place = AffineTransform.getTranslateInstance(at.x, at.y);
        place.rotate(angle);
        place.concatenate(transform);
        Shape shape = place.createTransformedShape(new TextLayout(text, font, g.getFontRenderContext()).getOutline(null));
        // The outline is drawn before the fill, so the fill covers the inner half of its stroke.
        if (outlined) {
            g.setColor(outline);
            g.setStroke(new BasicStroke(outlineWidth));
            g.draw(shape);
        }
        g.setColor(fill);
        // g keeps the fill colour and, when the text was outlined, the new stroke.
        g.fill(shape);
    }

    /** Draws a round point as {@link #drawPoint(Vector32, int, Constraint, Graphics2D, int, Color, boolean, boolean, Composite, boolean)}. */
    static void drawPoint(Vector32 point, int size, Constraint view, Graphics2D g, int colorIndex, Color color,
            boolean filled, boolean outlined, Composite composite) {
        // Passes false for square, so the dot is round.
        drawPoint(point, size, view, g, colorIndex, color, filled, outlined, composite, false);
    }

    /** Draws the line between the points of the scene where the view shows them, of the width in the scene's lengths, at least a pixel. */
    static void drawLine(Vector32 from, Vector32 to, double width, Color color, Constraint view, Graphics2D g) {
        Point2 a = view.toScreen(from);
        Point2 b = view.toScreen(to);
        // If either end is off the view, nothing is drawn.
        if (a == null || b == null) {
            return;
        }
        Stroke before = g.getStroke();
        // The width is used directly as the stroke width, raised to 1 where it is smaller: 0.3
        // draws a 1-pixel line and 2.5 a 2.5-pixel one. Only the stroke is put back afterwards.
        g.setStroke(new BasicStroke((float) Math.max(1, width)));
        g.setColor(color);
        g.draw(new Line2D.Double(a.x, a.y, b.x, b.y));
        g.setStroke(before);
    }

    /**
     * Draws a wide line through the points of the scene where the view shows them, to mark them as chosen.
     * @param composite how the line is laid over what is drawn, or null to cover it
     */
    static void drawHighlight(List<Vector32> points, Composite composite, double width, Color color, Constraint view,
            Graphics2D g) {
        // A null list draws nothing.
        if (points == null) {
            return;
        }
        Composite before = g.getComposite();
        if (composite != null) {
            g.setComposite(composite);
        }
        // One segment is drawn per neighbouring pair, so n points give n - 1 segments and fewer
        // than two points give none. A segment with an end off the view is skipped on its own.
        for (int i = 0; i + 1 < points.size(); i++) {
            drawLine(points.get(i), points.get(i + 1), width, color, view, g);
        }
        // The composite is put back once, after all the segments.
        g.setComposite(before);
    }
}
