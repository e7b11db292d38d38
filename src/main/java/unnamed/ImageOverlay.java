/*
 * Keeps the clicked point of a panorama image in image pixels and paints it as a red line over the
 * full height with a short crossing tick. The mark is scaled to whatever size the image is drawn
 * at, and nothing is drawn until setCenter has been called.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import geom.ClickPoint;

/** Marks the point of an image that a panorama is turned to: a cross over the image's height. */
class ImageOverlay {

    private final BufferedImage image;
    private ClickPoint center;

    ImageOverlay(BufferedImage image) {
        this.image = image;
    }

    /** @param center the point, in the pixels of the image */
    void setCenter(ClickPoint center) {
        this.center = center;
    }

    /** Draws the mark over the image drawn at the width and height. */
    void paint(Graphics2D g, int width, int height) {
        if (center == null) {
            return;
        }
        // The point is scaled from image pixels to the drawn size. For example, x = 500 in a
        // 2000-pixel-wide image drawn 400 wide lands at 500·400/2000 = 100.
        int x = Math.round(center.x * width / image.getWidth());
        int y = Math.round(center.y * height / image.getHeight());
        g.setColor(Color.RED);
        g.setStroke(new BasicStroke(2));
        g.drawLine(x, 0, x, height);
        g.drawLine(x - 8, y, x + 8, y);
    }
}
