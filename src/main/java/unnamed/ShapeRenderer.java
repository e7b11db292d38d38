package unnamed;

import java.awt.Image;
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
}
