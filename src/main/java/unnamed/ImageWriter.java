package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/** Reads and writes the program's images. */
class ImageWriter {

    private static boolean enabled;

    /** Whether the program writes images, as the settings say. */
    static boolean isEnabled() {
        return enabled;
    }

    static void setEnabled(boolean value) {
        enabled = value;
    }

    /** The image at the URL, or null where there is none or it can't be read. */
    static BufferedImage read(URL url) {
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }
}
