/*
 * Wraps an image and reads it as a panorama. render turns each sampled pixel inside a region into
 * a point: its direction comes from the pixel's column and row, its distance from a depth image.
 * Each point is then wrapped as a DepthNode with the pixel's colour. resample can first scale the
 * image with the mode of its SampleMode. The image is only read, so one sampler can be rendered
 * many times.
 */
package imaging;

import geom.Matrix2;
import geom.Point2;
import geom.Vector3;
import geom.Vector32;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Predicate;

import unnamed.Angles;
import unnamed.DepthNode;
import unnamed.Log;
import unnamed.Node2;
import unnamed.Projections;

/** Reads a panorama: an image whose columns are the turns about the up axis and whose rows are the heights above it. */
public class ImageSampler {

    private final BufferedImage image;
    private final SampleMode mode;

    private ImageSampler(BufferedImage image, SampleMode mode) {
        this.image = image;
        this.mode = mode;
    }

    /** A sampler of the image, or null where there is none. */
    public static ImageSampler of(BufferedImage image, SampleMode mode) {
        return image == null ? null : new ImageSampler(image, mode);
    }

    /**
     * A sampler of the image scaled to the width, its height kept in proportion.
     * @param enlarge whether a narrower image is made wider; else it is kept as it is
     */
    public ImageSampler resample(int width, boolean enlarge) {
        // An image already at or under the width stays as it is unless enlarge is set; a wider one
        // is always shrunk.
        if (image.getWidth() <= width && !enlarge) {
            return this;
        }
        // The height follows the width's ratio and is at least 1: 4000x2000 scaled to 2048 gives
        // 2000 * 2048 / 4000 = 1024.
        int height = Math.max(1, (int) Math.round((double) image.getHeight() * width / image.getWidth()));
        return new ImageSampler(ScaledImage.resize(image, width, height, mode.mode()), mode);
    }

    public BufferedImage toImage() {
        return image;
    }

    /**
     * The points of the panorama that lie within the directions of the region's corners, each at the distance that
     * the depth image gives it: the channel's value as a share of the farthest distance, one.
     * @param placement what moves the points, or null for none
     * @param filter what tells the points that are kept, or null for all
     * @param step how many pixels apart the points are read
     * @param skipEmpty whether pixels without depth are passed over
     * @param name what the points are logged as
     * @param progress takes the share of the rows read, in percent, or null
     */
    public List<Node2> render(BufferedImage depth, int channel, Matrix2 placement, Predicate<Node2> filter,
            List<? extends Vector3> region, int step, boolean skipEmpty, String name, IntConsumer progress) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Least and greatest column, then least and greatest row, of the corners' pixels; with no
        // corners they stay infinite and no row is read.
        double[] range = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
        for (Vector3 corner : region) {
            Point2 pixel = Projections.toScreen(corner.x, corner.y, corner.z, width, height);
            range[0] = Math.min(range[0], pixel.x);
            range[1] = Math.max(range[1], pixel.x);
            range[2] = Math.min(range[2], pixel.y);
            range[3] = Math.max(range[3], pixel.y);
        }
        List<Node2> nodes = new ArrayList<>();
        Vector32 direction = new Vector32();
        // Rows and columns are clipped to the image, and a step of 0 or less is taken as 1.
        for (int row = (int) Math.max(0, range[2]); row <= Math.min(height - 1, range[3]); row += Math.max(1, step)) {
            for (int column = (int) Math.max(0, range[0]); column <= Math.min(width - 1, range[1]); column += Math.max(1, step)) {
                // The depth pixel lies at the same share of the depth image: column 2048 of 4096
                // reads column 512 of a depth image 1024 wide. Channel 0 shifts by 16 for red, 1
                // by 8 for green and 2 by 0 for blue.
                int value = (depth.getRGB(column * depth.getWidth() / width, row * depth.getHeight() / height) >> (16 - 8 * channel)) & 0xFF;
                if (skipEmpty && value == 0) {
                    continue;
                }
                // The column gives the turn, from 0 to under 2π, and the row the height angle,
                // from -π/2 at the top row to just under π/2 at the bottom; direction is reused
                // for every pixel.
                Angles.toCartesian(2 * Math.PI * column / width, Math.PI * (row - height / 2.0) / height, direction);
                // Reorders the axes, negating x and swapping y and z, into a new point so the
                // reused direction is not kept.
                Vector32 point = new Vector32(-direction.x, direction.z, direction.y);
                // Depth 255 keeps the direction's length, 0 puts the point at the origin and 128
                // gives about half.
                point.scale(value / 255.0);
                if (placement != null) {
                    // Moves and turns the point, translation included, through the point overload
                    // of Matrix2.
                    placement.transform(point);
                }
                // Coordinates are kept as rounded thousandths, so 0.5 becomes 500; the node also
                // takes the depth value and the panorama's colour at the pixel.
                Node2 node = new DepthNode((int) Math.round(point.x * 1000), (int) Math.round(point.y * 1000),
                        (int) Math.round(point.z * 1000), value, image.getRGB(column, row), 0);
                // The filter sees the finished node, after placement.
                if (filter == null || filter.test(node)) {
                    nodes.add(node);
                }
            }
            if (progress != null) {
                // Reported after each row is read: row 512 of 1024 gives 50, and the last row
                // stays under 100.
                progress.accept((int) (100.0 * row / height));
            }
        }
        // The name and the count are joined with nothing between them.
        Log.logger.debug(name + nodes.size());
        return nodes;
    }
}
