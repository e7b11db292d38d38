/*
 * Leaves every image as it is, whatever the scheme, and returns the very same object.
 */
package imaging;

import java.awt.image.BufferedImage;

/** Brings images into the colours of a scheme. */
public class ImageConverter {

    /** The image in the colours of the scheme: with none chosen, it is the image as it is. */
    public static BufferedImage convert(BufferedImage image, ColorScheme scheme) {
        return image;
    }
}
