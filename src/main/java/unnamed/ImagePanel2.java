/*
 * Paints a buffered image stretched over the whole panel and holds a static token array that every
 * instance shares. setImage stores the image and, when settings are not loaded, swaps in a fresh
 * two-slot token array. The static initializer fills a null token array with three empty slots.
 * paintComponent clears with the superclass first, logs a tag at debug level, and then draws the
 * image if one is set.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel2 extends JPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Stays null until setImage is called; until then paintComponent draws only the background.
     */
    private BufferedImage image = null;
    /**
     * Static, so a replacement made by any instance or by the initializer is seen by all of them.
     */
    private static String[] tokens;
    private static final String logTag;

    public void setImage(BufferedImage bufferedImage) {
        // No repaint is requested here, so the new image shows on the next paint.
        image = bufferedImage;
        if (!Settings.isLoaded()) {
            ImagePanel2.setTokens(new String[2]);
        }
    }

    @Override
    public void paintComponent(Graphics graphics) {
        String[] currentTokens = ImagePanel2.getTokens();
        super.paintComponent(graphics);
        String[] savedTokens = currentTokens;
        Log.logger.debug(logTag);
        if (image != null) {
            graphics.drawImage(image, 0, 0, this.getWidth(), this.getHeight(), 0, 0, image.getWidth(), image.getHeight(), null);
        }
        if (savedTokens == null) {
            Settings.setEnabled(Settings.isEnabled());
        }
    }

    public static void setTokens(String[] values) {
        tokens = values;
    }

    public static String[] getTokens() {
        return tokens;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 7) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 116;
                    break;
                case 4:
                    key = 55;
                    break;
                case 5:
                    key = 111;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (77 ^ key));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    static {
        if (ImagePanel2.getTokens() == null) {
            ImagePanel2.setTokens(new String[3]);
        }
        logTag = decode("");
    }
}
