/*
 * Finds the bright pixels of an image within a square window and fits a circle to them with
 * HitFinder.fitCircle. It can fit again to the pixels near the first circle, then maps the
 * circle's middle into world coordinates through the options' frame. Where no circle fits or its
 * radius exceeds maxRadius, the result has infinite error, a null origin and hit, and a radius of
 * 0.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.List;

/** A circle fitted to the bright pixels of an image: its middle and radius, the normal of its plane, and the fit's error. */
public class Fit {

    /** The root of the mean square distance of the pixels from the circle; infinite where no circle was found. */
    public double error = Double.POSITIVE_INFINITY;
    /**
     * The circle's middle in world coordinates, or null where no circle was found.
     */
    public Vector32 origin;
    /** The normal of the circle's plane, or null where no circle was found. */
    public Vector3 hit;
    /**
     * In the image's scaled units; 0 where no circle was found.
     */
    public double radius;

    /**
     * Fits a circle to the pixels of the image that reach the threshold within the window about the centre.
     * @param tolerance how far a pixel may lie from the circle to be kept where the fit is refined
     * @param refine whether the circle is fitted again to the pixels that lie within the tolerance of it
     */
    public static Fit compute(ImageOptions options, double tolerance, boolean refine) {
        // Without a centre the window sits around the image's middle, point (0, 0).
        double centerX = options.center == null ? 0 : options.center.x;
        double centerY = options.center == null ? 0 : options.center.y;
        int width = options.image.getWidth();
        int height = options.image.getHeight();
        List<double[]> samples = new ArrayList<>();
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int rgb = options.image.getRGB(i, j);
                // Brightness is the integer mean of red, green and blue; alpha is ignored.
                int brightness = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
                // Pixel centres are measured from the image middle, with v pointing up: in a 100
                // by 100 image, pixel (0, 0) lies at u = -49.5 and v = 49.5 times scale.
                double u = (i + 0.5 - width / 2.0) * options.scale;
                double v = (height / 2.0 - j - 0.5) * options.scale;
                // The window is a square of half side window around the centre, in the same scaled
                // units as u and v.
                if (brightness >= options.threshold && Math.abs(u - centerX) <= options.window
                        && Math.abs(v - centerY) <= options.window) {
                    samples.add(new double[] { u, v });
                }
            }
        }
        Fit fit = new Fit();
        // The array holds the circle's middle x and y, its radius and its error, in that order.
        double[] circle = HitFinder.fitCircle(samples, 0);
        if (circle != null && refine) {
            List<double[]> near = new ArrayList<>();
            for (double[] sample : samples) {
                // A sample stays where its distance from the middle differs from the radius by at
                // most tolerance: with radius 10 and tolerance 0.5, points 9.5 to 10.5 from the
                // middle stay.
                if (Math.abs(Math.hypot(sample[0] - circle[0], sample[1] - circle[1]) - circle[2]) <= tolerance) {
                    near.add(sample);
                }
            }
            samples = near;
            circle = HitFinder.fitCircle(samples, 0);
        }
        // The radius test runs after the refinement, so it judges the refined circle.
        if (circle == null || circle[2] > options.maxRadius) {
            return fit;
        }
        fit.error = circle[3];
        // The middle is mapped from the image plane, at depth 0, into the world, and the normal is
        // the frame's z axis.
        fit.origin = options.frame.toWorld(circle[0], circle[1], 0);
        fit.hit = options.frame.getZAxis();
        fit.radius = circle[2];
        return fit;
    }
}
