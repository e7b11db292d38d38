/*
 * Loads an image file through ImageIO and keeps the decoded image for callers to take out. The
 * static read method is the usual way in, and toImage and getImage both return the same stored
 * image.
 */
package imaging.loader;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** An image read from a file. */
public class ImageFiles {

    private final BufferedImage image;

    public ImageFiles(BufferedImage image) {
        this.image = image;
    }

    /** The image of the file; an error where it can't be read, null where the file is of no image format known. */
    public static ImageFiles read(Path file) {
        try {
            // A read failure is rethrown unchecked, so callers need no throws clause; the path
            // must be on the default file system, because toFile is called on it.
            return new ImageFiles(ImageIO.read(file.toFile()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Null where ImageIO found no reader for the file, since ImageIO.read returns null in that
     * case and the result is wrapped as it is.
     */
    public BufferedImage toImage() {
        return image;
    }

    public BufferedImage getImage() {
        return toImage();
    }
}
