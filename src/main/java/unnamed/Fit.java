package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.List;

import Jama.Matrix;

/** A circle fitted to the bright pixels of an image: its middle and radius, the normal of its plane, and the fit's error. */
public class Fit {

    /** The root of the mean square distance of the pixels from the circle; infinite where no circle was found. */
    public double error = Double.POSITIVE_INFINITY;
    public Vector32 origin;
    /** The normal of the circle's plane, or null where no circle was found. */
    public Vector3 hit;
    public double radius;

    /**
     * Fits a circle to the pixels of the image that reach the threshold within the window about the centre.
     * @param tolerance how far a pixel may lie from the circle to be kept where the fit is refined
     * @param refine whether the circle is fitted again to the pixels that lie within the tolerance of it
     */
    public static Fit compute(ImageOptions options, double tolerance, boolean refine) {
        double centerX = options.center == null ? 0 : options.center.x;
        double centerY = options.center == null ? 0 : options.center.y;
        int width = options.image.getWidth();
        int height = options.image.getHeight();
        List<double[]> samples = new ArrayList<>();
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int rgb = options.image.getRGB(i, j);
                int brightness = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
                double u = (i + 0.5 - width / 2.0) * options.scale;
                double v = (height / 2.0 - j - 0.5) * options.scale;
                if (brightness >= options.threshold && Math.abs(u - centerX) <= options.window
                        && Math.abs(v - centerY) <= options.window) {
                    samples.add(new double[] { u, v });
                }
            }
        }
        Fit fit = new Fit();
        double[] circle = fitCircle(samples);
        if (circle != null && refine) {
            List<double[]> near = new ArrayList<>();
            for (double[] sample : samples) {
                if (Math.abs(Math.hypot(sample[0] - circle[0], sample[1] - circle[1]) - circle[2]) <= tolerance) {
                    near.add(sample);
                }
            }
            samples = near;
            circle = fitCircle(samples);
        }
        if (circle == null || circle[2] > options.maxRadius) {
            return fit;
        }
        double sum = 0;
        for (double[] sample : samples) {
            double off = Math.hypot(sample[0] - circle[0], sample[1] - circle[1]) - circle[2];
            sum += off * off;
        }
        fit.error = Math.sqrt(sum / samples.size());
        fit.origin = options.frame.toWorld(circle[0], circle[1], 0);
        fit.hit = options.frame.getZAxis();
        fit.radius = circle[2];
        return fit;
    }

    /** The middle and radius of the circle nearest to the points, by the least squares of its equation; null for fewer than three. */
    private static double[] fitCircle(List<double[]> points) {
        if (points.size() < 3) {
            return null;
        }
        Matrix a = new Matrix(points.size(), 3);
        Matrix b = new Matrix(points.size(), 1);
        for (int k = 0; k < points.size(); k++) {
            double[] p = points.get(k);
            a.set(k, 0, p[0]);
            a.set(k, 1, p[1]);
            a.set(k, 2, 1);
            b.set(k, 0, -(p[0] * p[0] + p[1] * p[1]));
        }
        Matrix a2 = a.transpose().times(a);
        if (Math.abs(a2.det()) < 1e-30) {
            return null;
        }
        Matrix solution = a2.solve(a.transpose().times(b));
        double x = -solution.get(0, 0) / 2;
        double y = -solution.get(1, 0) / 2;
        return new double[] { x, y, Math.sqrt(Math.max(0, x * x + y * y - solution.get(2, 0))) };
    }
}
