/*
 * Gathers static helpers over ImageIO and BufferedImage: reading from a URL, a path or a file,
 * writing in an ImageFormat, reading only the size, and copying, mirroring, scaling, turning and
 * flattening images. Read and write failures are logged through Log and become null, false or an
 * empty Dimension. The exception is the file-to-file write, which throws. The transforming helpers
 * build their results with blank, so a result keeps the source's standard type where it has one.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.util.Iterator;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** Reads and writes the program's images. */
public class ImageWriter {

    private static boolean enabled;

    static void setEnabled(boolean value) {
        enabled = value;
    }

    /** The image at the URL, or null where there is none or it can't be read. */
    static BufferedImage read(URL url) {
        if (url == null) {
            return null;
        }
        try {
            // ImageIO.read also returns null, with no log entry, where no reader can decode the
            // data.
            return ImageIO.read(url);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    /** The image in the form that the screen draws fastest. */
    public static BufferedImage convert(BufferedImage image) {
        // Drawing onto a TYPE_INT_RGB image drops the alpha channel, and transparent pixels come
        // out black, the starting colour of a new RGB image.
        BufferedImage converted = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = converted.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return converted;
    }

    /** The opacity that a tint of the colour is drawn with: its brightness, from 0 to 255. */
    static int alphaFor(Color color) {
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // HSB brightness is the largest of the three channels divided by 255. So pure red gives
        // 255, and mid grey (128, 128, 128) gives round(128/255·255) = 128.
        return Math.round(hsb[2] * 255);
    }

    /** The width and height of the image in the file, read without the image; none where it can't be read. */
    static Dimension readSize(File file) {
        // createImageInputStream returns null where no stream can be made for the file, and the
        // reader lookup is then skipped.
        try (ImageInputStream input = ImageIO.createImageInputStream(file)) {
            Iterator<ImageReader> readers = input == null ? null : ImageIO.getImageReaders(input);
            if (readers != null && readers.hasNext()) {
                ImageReader reader = readers.next();
                try {
                    reader.setInput(input);
                    // Only the first image (index 0) is asked for its size, so its pixels are not
                    // decoded.
                    return new Dimension(reader.getWidth(0), reader.getHeight(0));
                } finally {
                    // The reader is freed whether the size was read or an exception was thrown.
                    reader.dispose();
                }
            }
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
        // An empty Dimension is 0 by 0, which is what callers get where the size can't be read.
        return new Dimension();
    }

    static BufferedImage crop(BufferedImage image, int x, int y, int width, int height) {
        // getSubimage shares its pixels with the source, so the data are copied into a new raster
        // of the same layout. The result can then be changed without touching the source.
        BufferedImage part = image.getSubimage(x, y, width, height);
        WritableRaster copy = part.getRaster().createCompatibleWritableRaster(width, height);
        return new BufferedImage(part.getColorModel(), part.copyData(copy), part.isAlphaPremultiplied(), null);
    }

    /** The image mirrored from left to right. */
    static BufferedImage mirror(BufferedImage image) {
        BufferedImage mirrored = blank(image, image.getWidth(), image.getHeight());
        Graphics2D graphics = mirrored.createGraphics();
        // The destination rectangle runs from x = width back to 0, so drawImage maps the source
        // onto it flipped left to right.
        graphics.drawImage(image, image.getWidth(), 0, 0, image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), null);
        graphics.dispose();
        return mirrored;
    }

    /** The pixels of the whole image, in the form of its raster's data elements. */
    static Object pixels(BufferedImage image) {
        // The array's type follows the raster's transfer type: one int per pixel for the INT image
        // types, bytes for byte-backed rasters.
        return image.getRaster().getDataElements(0, 0, image.getWidth(), image.getHeight(), null);
    }

    static BufferedImage resize(BufferedImage image, int width, int height) {
        // Always uses mode 2, the bicubic case of resizeWithMode.
        return resizeWithMode(image, width, height, 2);
    }

    /** The image scaled to the size; the mode tells how pixels are mixed: 0 nearest, 1 bilinear, else bicubic. */
    static BufferedImage resizeWithMode(BufferedImage image, int width, int height, int mode) {
        return imaging.ScaledImage.resize(image, blank(image, width, height), mode);
    }

    /** An empty image of the size, of the type of the other where it has a standard one. */
    private static BufferedImage blank(BufferedImage like, int width, int height) {
        // A TYPE_CUSTOM image can't be recreated by its type, so its copy falls back to ARGB where
        // the source has alpha and to RGB otherwise.
        int type = like.getType() != BufferedImage.TYPE_CUSTOM ? like.getType()
                : like.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
        return new BufferedImage(width, height, type);
    }

    /** Writes the image to the file in the format; false where it can't. */
    static boolean write(BufferedImage image, File file, ImageFormat format) {
        try {
            // ImageIO.write returns false where no writer takes the format's suffix, and that
            // false is passed on unchanged.
            return ImageIO.write(image, format.getSuffix(), file);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
    }

    static boolean save(BufferedImage image, String path, ImageFormat format) {
        return write(image, new File(path), format);
    }

    /** The image in the file of the path, or null where there is none or it can't be read. */
    public static BufferedImage read(String path) {
        try {
            return ImageIO.read(new File(path));
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    /** The value of the channel in the colour, from 0 to 255. */
    static int channelValue(int rgb, Channel channel) {
        // The channel's shift picks its byte out of a packed ARGB int. With a shift of 16,
        // 0x00FF8040 gives 0xFF = 255.
        return (rgb >> channel.shift()) & 0xFF;
    }

    /** The image in the file, or null where there is none or it can't be read. */
    static BufferedImage read(File file) {
        try {
            return ImageIO.read(file);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    public static boolean write(BufferedImage image, String path, ImageFormat format) {
        return save(image, path, format);
    }

    /** Writes the image of the source file to the target file, in the format that the target's extension names. */
    static void write(File source, File target) throws IOException {
        BufferedImage image = ImageIO.read(source);
        if (image == null) {
            // Unlike the other helpers, this one throws, with the failing file's path as the
            // message: here where the source can't be decoded, and below where no writer takes the
            // format.
            throw new IOException(source.getPath());
        }
        ImageFormat format = ImageFormat.fromPath(target.getName());
        // JPG targets are written from convert's RGB copy, since an image with alpha can't be
        // written as JPEG.
        if (!ImageIO.write(format == ImageFormat.JPG ? convert(image) : image, format.getSuffix(), target)) {
            throw new IOException(target.getPath());
        }
    }

    /**
     * Writes the image into the folder under the name, in the format that the name's extension names,
     * turned by the quarter turns clockwise; false where it can't.
     */
    static boolean write(BufferedImage image, Path folder, String name, int quarterTurns) {
        BufferedImage turned = image;
        // (quarterTurns % 4 + 4) % 4 brings any count, negative ones included, into 0..3. For
        // example, -1 gives (-1 + 4) % 4 = 3 clockwise turns, and 5 gives 1.
        for (int turn = 0; turn < (quarterTurns % 4 + 4) % 4; turn++) {
            // Each turn swaps the width and the height.
            BufferedImage next = blank(turned, turned.getHeight(), turned.getWidth());
            for (int y = 0; y < turned.getHeight(); y++) {
                for (int x = 0; x < turned.getWidth(); x++) {
                    // Pixel (x, y) moves to (h - 1 - y, x), a clockwise quarter turn. In an image
                    // 4 wide and 2 high, the top-left pixel (0, 0) lands at (1, 0), the top-right
                    // corner of the 2-wide result.
                    next.setRGB(turned.getHeight() - 1 - y, x, turned.getRGB(x, y));
                }
            }
            turned = next;
        }
        File file = folder.resolve(name).toFile();
        // mkdirs makes the folder, and any folders the name holds, before the write.
        file.getParentFile().mkdirs();
        return write(turned, file, ImageFormat.forFile(file));
    }
}
