package unnamed;

import geom.Point2;
import geom.Point3;
import geom.Vector3;
import geom.Vector32;
import grid.GridStyle;

import java.awt.image.BufferedImage;
import java.util.List;

/** How the grid on a surface is laid out and drawn, and the fitting of a surface to the image it is laid on. */
public class GridSettings {

    /** How many cells the grid has along the surface's two axes, and how far it is moved along them. */
    public double divisionsU = 1;
    public double divisionsV = 1;
    public double offsetU;
    public double offsetV;
    public double rotation;
    /** Whether the grid is laid about the middle of the surface; else from its corner. */
    public boolean centered;
    /** Whether the grid is cut at the surface's edges. */
    public boolean clipped;
    public int lineCount;
    public GridStyle lineStyle = GridStyle.STANDARD;
    public boolean showLabels;
    public boolean snap;
    public GridStyle primaryStyle = GridStyle.STANDARD;
    public GridStyle secondaryStyle = GridStyle.STANDARD;
    public GridStyle tertiaryStyle = GridStyle.STANDARD;
    public boolean locked;

    /**
     * Makes the four corners a rectangle with the sides of the lengths about the centre, in the plane of the target
     * normal turned to the side of the normal, its first side along the one that the corners had.
     */
    static void alignCorners(Vector3 normal, Vector32 center, Vector3 target, List<Point3> corners, double sideA,
            double sideB) {
        Vector3 n = new Vector3(target);
        if (n.dot(normal) < 0) {
            n.negate();
        }
        n.normalize();
        Vector3 first = AngleUtils.vectorBetween(new Vector32(corners.get(0)), new Vector32(corners.get(1)));
        first.scaleAdd(-first.dot(n), n, first);
        first.normalize();
        Vector3 second = AngleUtils.cross(n, first);
        if (AngleUtils.vectorBetween(new Vector32(corners.get(1)), new Vector32(corners.get(2))).dot(second) < 0) {
            second.negate();
        }
        double[][] signs = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
        for (int i = 0; i < 4; i++) {
            double a = 0.5 * sideA * signs[i][0];
            double b = 0.5 * sideB * signs[i][1];
            corners.get(i).set((float) (center.x + a * first.x + b * second.x),
                    (float) (center.y + a * first.y + b * second.y), (float) (center.z + a * first.z + b * second.z));
        }
    }

    /**
     * Moves the outline onto the mark that the image shows: the pixels darker than the threshold within the window
     * about the middle of the base frame. The image lies in the plane of its frame, about its origin, the given
     * length a pixel.
     * @param outer the half sizes of the window along the base frame's axes
     * @param inner where not null, the half sizes of the middle of the window that is left out: only its border counts
     * @return whether a mark was found and the outline moved
     */
    static boolean mapTexture(BufferedImage image, double scale, Frame2 texFrame, int threshold, Frame2 baseFrame,
            List<Point3> outline, double width, double length, Point2 outer, Point2 inner) {
        double sumU = 0;
        double sumV = 0;
        int count = 0;
        for (int py = 0; py < image.getHeight(); py++) {
            for (int px = 0; px < image.getWidth(); px++) {
                int rgb = image.getRGB(px, py);
                int brightness = (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
                if (brightness >= threshold) {
                    continue;
                }
                Vector32 world = texFrame.toWorld((px + 0.5 - 0.5 * image.getWidth()) * scale,
                        (0.5 * image.getHeight() - py - 0.5) * scale, 0);
                Point3 local = baseFrame.localPoint(new Point3(world));
                double u = Math.abs(local.x);
                double v = Math.abs(local.y);
                boolean inWindow = u <= outer.x && v <= outer.y;
                if (inWindow && (inner == null || u > inner.x || v > inner.y)) {
                    sumU += local.x;
                    sumV += local.y;
                    count++;
                }
            }
        }
        if (count == 0 || width <= 0 || length <= 0) {
            return false;
        }
        Vector3 move = baseFrame.toWorldVector(sumU / count, sumV / count, 0);
        for (Point3 point : outline) {
            point.set((float) (point.x + move.x), (float) (point.y + move.y), (float) (point.z + move.z));
        }
        return true;
    }
}
