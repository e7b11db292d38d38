/*
 * Writes images with ImageIO, taking the format from the file's extension.
 */
package imaging;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

/** Writes images to their files. */
public class ImageSaver {

    /** Writes the image to the file, in the format that the file's extension names. */
    public static void save(BufferedImage image, Path file) throws IOException {
        // ImageIO.write returns false when no writer handles the format, such as an unknown
        // extension; that is raised as an IOException naming the file.
        if (!ImageIO.write(image, FilenameUtils.getExtension(file.toString()), file.toFile())) {
            throw new IOException(file.toString());
        }
    }
}
