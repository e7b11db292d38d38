/*
 * Gives a square image of the given size from a resource URL, or a blank transparent one of that
 * size, so callers never get null.
 */
package unnamed;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/** Loads the images of the program's resources at a size. */
class ImageLoader {

    /** The image at the URL scaled to the size; an empty one of the size where there is none. */
    static Image load(URL url, int size) {
        ImageIcon icon = url == null ? null : ShapeRenderer.loadIcon(url, size);
        // A new ARGB image starts fully transparent, so the fallback draws nothing.
        return icon != null ? icon.getImage() : new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    }
}
