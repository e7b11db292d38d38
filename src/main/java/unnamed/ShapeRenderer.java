package unnamed;

import geom.Point2;
import geom.Vector32;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;

import javax.swing.ImageIcon;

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
        Point2 at = view.toScreen(point);
        if (at == null) {
            return;
        }
        NamedColor[] colors = NamedColor.values();
        Shape dot = square ? new Rectangle2D.Double(at.x - size / 2.0, at.y - size / 2.0, size, size)
                : new Ellipse2D.Double(at.x - size / 2.0, at.y - size / 2.0, size, size);
        Composite before = g.getComposite();
        g.setComposite(composite);
        g.setColor(color != null ? color : colors[Math.floorMod(colorIndex, colors.length)].getColor());
        if (filled) {
            g.fill(dot);
        } else {
            g.draw(dot);
        }
        if (outlined) {
            g.setColor(Color.DARK_GRAY);
            g.draw(dot);
        }
        g.setComposite(before);
    }
}
