/*
 * Pairs an image with a Scale and makes scaled copies whose longer side meets a given size. Both
 * scaled and ImageSampler.resample end in resize. It draws the source stretched over a new image,
 * using the interpolation hint that the mode number selects.
 */
package imaging;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public class ScaledImage {

    private final BufferedImage image;
    private final Scale scale;

    private ScaledImage(BufferedImage image, Scale scale) {
        this.image = image;
        this.scale = scale;
    }

    public static ScaledImage of(BufferedImage image, Scale scale) {
        return new ScaledImage(image, scale);
    }

    public BufferedImage getImage() {
        return image;
    }

    /**
     * A copy whose longer side is the size.
     * @param enlarge whether a smaller image is made larger; else it is kept as it is
     */
    public ScaledImage scaled(int size, boolean enlarge) {
        // Both sides are scaled by the size over the longer side, each to at least 1: 4000x3000 to
        // 1000 gives 1000x750.
        int longer = Math.max(image.getWidth(), image.getHeight());
        // An image that is smaller or equal stays as it is unless enlarge is set; a larger one is
        // always shrunk.
        if (longer <= size && !enlarge) {
            return this;
        }
        int width = Math.max(1, (int) Math.round((double) image.getWidth() * size / longer));
        int height = Math.max(1, (int) Math.round((double) image.getHeight() * size / longer));
        return new ScaledImage(resize(image, width, height, scale.mode()), scale);
    }

    /** The image drawn at the size, its pixels mixed in the mode: 0 nearest, 1 bilinear, else bicubic. */
    static BufferedImage resize(BufferedImage image, int width, int height, int mode) {
        // Images with alpha get ARGB so their transparency survives; all others, grey or indexed
        // ones too, become RGB.
        return resize(image, new BufferedImage(width, height,
                image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB), mode);
    }

    /** The image drawn over the whole of the other, which is returned; the mode as {@link #resize(BufferedImage, int, int, int)} takes it. */
    public static BufferedImage resize(BufferedImage image, BufferedImage resized, int mode) {
        int width = resized.getWidth();
        int height = resized.getHeight();
        Graphics2D graphics = resized.createGraphics();
        // 0 picks nearest neighbour, 1 bilinear, and 2 or any other number bicubic.
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, mode == 0 ? RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR
                : mode == 1 ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        // Stretches the whole source over the whole target, so the target's shape decides the
        // proportions.
        graphics.drawImage(image, 0, 0, width, height, null);
        // Disposing frees the graphics context; the pixels already drawn stay in resized.
        graphics.dispose();
        return resized;
    }
}
