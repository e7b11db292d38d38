/*
 * Holds the settings for one of two jobs: making an item's picture (output paths, names, colours
 * and what to show) or searching for a circle in a bitmap (image, scale, threshold, centre, window
 * and largest radius). All fields are public and set directly by callers. create fills only the
 * search group and the frame, which both jobs use.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

/** What an image of an item is made with, and what a circle is looked for in an image with. */
public class ImageOptions {

    public boolean generate;
    /** Whether the image is seen as the view is; else from the frame. */
    public boolean inheritViewport = true;
    public Path outputDir;
    public Path workDir;
    public String title;
    public String outputName;
    public String outputType;
    /**
     * Used by both jobs: the frame of the picture made, and the frame about whose origin the
     * search image lies.
     */
    public Frame2 frame;
    public Vector32 origin;
    public Vector3 normal;
    public Color lineColor;
    public Color textColor;
    public Color arrowColor;
    public Color fillColor;
    public boolean showDimensions;
    public boolean showLinks;
    public boolean showLabels;
    public boolean showGrid;
    public boolean showAxes;
    public int mode;

    /** The image that a circle is looked for in, which lies about the origin of the frame. */
    public BufferedImage image;
    /** How long a pixel is in the scene. */
    public double scale;
    /** The brightness, from 0 to 255, from which a pixel is taken as part of the circle. */
    public int threshold;
    /** Where the circle is looked for about, in the frame's coordinates; its origin where it is null. */
    public Vector32 center;
    /** How far from the centre the circle is looked for, along each axis, and how large it may be at most. */
    public double window;
    public double maxRadius;

    /** The options of a search for a circle in the image. */
    public static ImageOptions create(BufferedImage image, double scale, Frame2 frame, int threshold, Vector32 center,
            double window, double maxRadius) {
        // The picture fields keep their defaults of null, false or 0, except inheritViewport,
        // which stays true.
        ImageOptions options = new ImageOptions();
        options.image = image;
        options.scale = scale;
        options.frame = frame;
        options.threshold = threshold;
        options.center = center;
        options.window = window;
        options.maxRadius = maxRadius;
        return options;
    }
}
