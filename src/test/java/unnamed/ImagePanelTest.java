/*
 * Paints an ImagePanel onto an off-screen image and checks that the two-pixel image is scaled to
 * fill the whole panel.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImagePanelTest {

    @Test
    void theImageIsStretchedOverTheWholePanel() {
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, Color.RED.getRGB());
        image.setRGB(1, 0, Color.BLUE.getRGB());
        ImagePanel panel = new ImagePanel(image);
        // At 40 by 20 each source pixel covers a 20 by 20 block: red on x 0 to 19, blue on x 20 to
        // 39.
        panel.setSize(40, 20);
        BufferedImage screen = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = screen.createGraphics();

        panel.paintComponent(g);
        g.dispose();

        // The corners of each block are checked, so a margin or a one-pixel shift would fail.
        assertEquals(Color.RED.getRGB(), screen.getRGB(0, 0));
        assertEquals(Color.RED.getRGB(), screen.getRGB(19, 19));
        assertEquals(Color.BLUE.getRGB(), screen.getRGB(20, 0));
        assertEquals(Color.BLUE.getRGB(), screen.getRGB(39, 19));
    }
}
