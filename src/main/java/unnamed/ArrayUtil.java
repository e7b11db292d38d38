/*
 * A Swing panel that stretches an optional background image over its full size and paints a list
 * of overlays on top, in list order. Overlays are added by position and cleared together, and each
 * change repaints. toImageX and toImageY map panel pixels back to image pixels for that same
 * stretch.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/** Shows an image over the whole of its panel, with the marks laid over it. */
class ArrayUtil extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<ImageOverlay> overlays = new ArrayList<>();
    private BufferedImage backgroundImage;

    /**
     * @param image the image shown first, or null
     * @param title the tooltip
     * @param name the panel's name
     * @param background the colour shown where there is no image
     */
    ArrayUtil(BufferedImage image, String title, String name, Color background) {
        backgroundImage = image;
        setToolTipText(title.isEmpty() ? null : title);
        setName(name);
        setBackground(background);
    }

    void setBackgroundImage(BufferedImage image) {
        backgroundImage = image;
        repaint();
    }

    /** Lays the mark over the image at the place among the others; it is drawn where it is visible. */
    void addOverlay(int index, ImageOverlay overlay, boolean visible) {
        if (visible) {
            // The index is capped at the list's size, so a large one appends. An overlay that
            // isn't visible is never stored, though the panel still repaints.
            overlays.add(Math.min(index, overlays.size()), overlay);
        }
        repaint();
    }

    void clearOverlays() {
        overlays.clear();
        repaint();
    }

    /** The pixel of the image under the point of the panel. */
    int toImageX(int x) {
        // Scales by image size over panel size with integer division: a 200-wide panel over a
        // 400-wide image maps x=50 to 100. Math.max guards a panel that is not yet laid out.
        return backgroundImage == null ? x : x * backgroundImage.getWidth() / Math.max(1, getWidth());
    }

    int toImageY(int y) {
        return backgroundImage == null ? y : y * backgroundImage.getHeight() / Math.max(1, getHeight());
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, getWidth(), getHeight(), this);
        }
        for (ImageOverlay overlay : overlays) {
            overlay.paint((Graphics2D) g, getWidth(), getHeight());
        }
    }

    /** A panel on the look's background. */
    ArrayUtil(BufferedImage image, String title, String name) {
        this(image, title, name, null);
    }

    /** The panel shows the pages that the workspace opens. */
    void setContext(Context context) {
        context.viewer = this;
    }
}
