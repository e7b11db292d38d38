/*
 * Renders and inspects equirectangular panoramas, with the task chosen by a mode string read from
 * a decoded string table. The static initializer fills that table before any method runs. Every
 * method indexes it by position for log text, paths, mode names and map keys. renderPanorama
 * builds a 2:1 image by shading one depth value per output pixel and then overlays points returned
 * by the sampler. drawPlot, logSampleValues and logAngles rotate a few test points, pass them to
 * Projections.trace, and then draw or log what comes back.
 */
package unnamed;

import geom.IntPoint;
import geom.Matrix2;
import geom.Point2;
import geom.Quaternion;
import geom.Vector3;
import geom.Vector32;

import imaging.ImageSampler;
import imaging.ReadOption;
import imaging.SampleMode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

public abstract class PanoramaRenderer {
  /**
   * Holds 38 entries, filled once in the static initializer, so index positions in the methods
   * below must match the order they are decoded in.
   */
  private static final String[] STRINGS;

  // The string table is stored as two XOR-masked, length-prefixed sources.
  static {
    String[] decoded = new String[38];
    int count = 0;
    String source = "";
    int sourceLength = "".length();
    int chunkLength = '\f';
    int key = 11;
    int pos = 0;
    boolean secondPart = false;
    while (true) {
      decoded[count++] = decode(source.substring(pos, pos + chunkLength), key);
      pos += chunkLength;
      // Each later chunk's length is the single char just before it, so the read position skips
      // that char before the next substring.
      if (pos < sourceLength) {
        chunkLength = source.charAt(pos);
        pos++;
      } else if (!secondPart) {
        // After the first source runs out, decoding switches once to the second source with its
        // own key and first chunk length; a second exhaustion ends the loop.
        secondPart = true;
        source = "";
        sourceLength = "".length();
        chunkLength = '\u001b';
        key = 27;
        pos = 0;
      } else {
        break;
      }
    }
    STRINGS = decoded;
  }

  /**
   * XORs each char with key ^ mask, where the mask cycles through seven fixed values by position
   * modulo 7, so applying it twice restores the input. Results are interned.
   */
  private static String decode(String chunk, int key) {
    char[] chars = chunk.toCharArray();
    for (int j = 0; j < chars.length; j++) {
      int mask;
      switch (j % 7) {
      case 0:
        mask = 8;
        break;
      case 1:
        mask = 74;
        break;
      case 2:
        mask = 78;
        break;
      case 3:
        mask = 58;
        break;
      case 4:
        mask = 27;
        break;
      case 5:
        mask = 41;
        break;
      default:
        mask = 12;
        break;
      }
      chars[j] = (char) (chars[j] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  public static void main(String[] args) throws IOException {
    Log.log(STRINGS[32]);
    String mode = STRINGS[9];
    // Dispatches on the string's hash and then confirms with equals, so a hash match with
    // different text returns silently, as does any unknown mode.
    switch (mode.hashCode()) {
    case -2018876143:
      if (!mode.equals(STRINGS[36]))
        return;
      BufferedImage img = ImageWriter.read(Paths.get(STRINGS[30]).toFile());
      if (img == null)
        return;
      ImageSampler sampler = ImageSampler.of(img, SampleMode.STATE_THREE);
      // Resamples the loaded image to 2048 before writing it as PNG.
      sampler = sampler.resample(2048, false);
      File f = Paths.get(STRINGS[4]).toFile();
      ImageWriter.write(sampler.toImage(), f, ImageFormat.PNG);
      break;
    case 36504624:
      if (!mode.equals(STRINGS[33]))
        return;
      drawPlot();
      break;
    case 1960229431:
      if (!mode.equals(STRINGS[34]))
        return;
      renderPanorama();
      break;
    default:
      return;
    }
  }

  public static void renderPanorama() {
    ImageItem item = new ImageItem(Paths.get(STRINGS[35]), null);
    SceneLayer layer = item.getLayer();

    // Without a layer there is no color or depth data, so the method logs the item name and stops.
    if (layer == null) {
      Log.logger.error(STRINGS[27] + item.getName());
      return;
    }

    BufferedImage image = layer.get(ItemFlag.COLOR, ReadOption.PRELOAD).getImage();
    BufferedImage depth = layer.get(ItemFlag.DEPTH, ReadOption.PRELOAD).getImage();
    int depthChannel = layer.getLayerIndex();
    Matrix2 xform = item.getRotation();
    // Copies before inverting so the item's own rotation matrix is left unchanged.
    Matrix2 invXform = new Matrix2(xform);
    invXform.invert();

    Frame2 frame = new Frame2();
    frame.setCenter((Tuple3d) item.getCenter());
    frame.setExtent(item.getExtentX(), item.getExtentY(), false, false);

    double dx = 0;
    double dy = 0;
    double dz = 2;
    double extentXY = 1;
    double flattenRatio = 1;
    // Projects the corners of a square centred at (dx, dy) at depth dz. With extentXY and
    // flattenRatio both 1, each corner sits at ±0.5 on both axes.
    Vector32 c00 = frame.project(-0.5 * extentXY + dx, -0.5 * flattenRatio + dy, dz);
    Vector32 c10 = frame.project(0.5 * extentXY + dx, -0.5 * flattenRatio + dy, dz);
    Vector32 c11 = frame.project(0.5 * extentXY + dx, 0.5 * flattenRatio + dy, dz);
    Vector32 c01 = frame.project(-0.5 * extentXY + dx, 0.5 * flattenRatio + dy, dz);

    List<Vector32> cornerSamples = new ArrayList<>();
    cornerSamples.add(c00);
    cornerSamples.add(c10);
    cornerSamples.add(c11);
    cornerSamples.add(c01);

    Log.logger.debug(STRINGS[7]);
    ImageSampler sampler = ImageSampler.of(image, SampleMode.STATE_THREE);
    if (sampler == null) {
      Log.logger.error(STRINGS[25]);
      return;
    }

    Log.logger.debug(STRINGS[8]);
    List<Vector32> progressive = new ArrayList<>();
    // Each corner is copied before the inverse rotation, so the projected originals in
    // cornerSamples stay unchanged.
    for (Vector32 c : cornerSamples) {
      Vector32 t = new Vector32(c);
      invXform.transform(t);
      progressive.add(t);
    }

    int resolution = 1;
    List<Node2> nodes = sampler.render(depth, depthChannel, null, null, progressive, resolution, true, STRINGS[24], null);
    Log.logger.debug(STRINGS[28]);
    int imageWidth = image.getWidth();
    int imageHeight = image.getHeight();

    int w = 2000;
    // Height is half the width, so the output spans 360 degrees across and 180 degrees down.
    int h = w / 2;
    BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Vector3 n = new Vector3();
    Vector32 p = new Vector32();

    for (int i = 0; i < w; i++) {
      for (int j = 0; j < h; j++) {
        // Counting from w - i and h - j mirrors both axes and quantizes each to a source pixel.
        // For example, with w = 2000, an image width of 4000 and i = 500, px = 1500 * 4000 / 2000
        // = 3000, so u = 2π * 3000 / 4000 = 1.5π. With j = 0, py equals the image height, so v =
        // π/2.
        double px = w - i;
        double py = h - j;
        px *= imageWidth;
        py *= imageHeight;
        px /= w;
        py /= h;
        px = (int) px;
        py = (int) py;
        double u = 2.0 * Math.PI * px / imageWidth;
        double v = Math.PI * (py - imageHeight / 2.0) / imageHeight;
        Angles.toCartesian(u, v, p);
        // Reorders the Cartesian axes and negates x before shading, so the shading direction frame
        // differs from the one toCartesian returns.
        n.set(-p.x, p.z, p.y);
        Color c = Projections.shade(n, depth, depthChannel, null);
        out.setRGB(i % w, j % h, c.getRGB());
      }
    }

    Graphics2D g = out.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

    if (nodes != null) {
      for (Node2 node : nodes) {
        Point2 pt = Projections.toScreen(node.getX(), node.getY(), node.getZ(), imageWidth, imageHeight);
        int nx = (int) pt.x;
        int ny = (int) pt.y;
        // Node positions come in source-image pixels and are rescaled to the 2000x1000 output.
        nx = (int) ((double) nx * w / imageWidth);
        ny = (int) ((double) ny * h / imageHeight);
        Color color = new Color(node.getRgb());
        // Keeps the node's green and blue but forces red to 255, so overlaid points stand out
        // against the shaded background.
        out.setRGB(nx % w, ny % h, Colors.pack(255, color.getGreen(), color.getBlue()));
      }
    }

    g.dispose();
    ImageWriter.write(out, STRINGS[18], ImageFormat.JPG);
    Log.logger.debug(STRINGS[11]);
  }

  public static void drawPlot() {
    Matrix2 base = new Matrix2();
    base.setIdentity();
    double angle = 0.0 * Math.PI / 180.0;
    Matrix2 xform = Angles.rotation(new Vector3(0, 1, 0), angle, new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1));
    // The two points differ only in x (±100), so after the rotation they bound a horizontal
    // segment at y = -10.
    Vector32 p0 = new Vector32(100, -10, 0.5);
    Vector32 p1 = new Vector32(-100, -10, 0.5);
    xform.transform(p0);
    xform.transform(p1);
    int w = 1000;
    int h = 500;
    Matrix2 invXform = new Matrix2(base);
    invXform.invert();

    PropertyMap map = Projections.trace(w, h, base, invXform, p0, p1);

    double xa = (double) map.get(STRINGS[17]) * 180.0 / Math.PI;
    double ya = (double) map.get(STRINGS[13]) * 180.0 / Math.PI;

    Point2[] ext = (Point2[]) map.get(STRINGS[22]);
    Vector32 eye = (Vector32) map.get(STRINGS[29]);
    List<Point2> path = (ArrayList) map.get(STRINGS[1]);

    double x0 = ext[0].x;
    double x1 = ext[1].x;
    double y0 = ext[0].y;
    double y1 = ext[1].y;
    IntPoint m0 = Projections.toPixel(ext[0], w, h);
    // The pixel column of the second extent point becomes the horizontal origin for every segment
    // drawn below.
    int px1 = Projections.toPixel(ext[1], w, h).x;

    int px0 = m0.x;
    if (px0 < px1) {
      int wrapped = px0 + w;
    }
    int oy = 0;

    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    g.setColor(Color.WHITE);

    // Draws the traced path as connected white segments on the black default background. Each
    // segment is shifted left by px1; since oy is 0, no vertical shift is applied.
    for (int i = 0; i < path.size() - 1; i++) {
      Point2 l0 = path.get(i);
      Point2 l1 = path.get(i + 1);
      IntPoint lm0 = Projections.toPixel(l0, w, h);
      int lx0 = lm0.x;
      int ly0 = lm0.y;
      IntPoint lm1 = Projections.toPixel(l1, w, h);
      int lx1 = lm1.x;
      int ly1 = lm1.y;
      g.draw(new Line2D.Double(lx0 - px1, ly0 - oy, lx1 - px1, ly1 - oy));
    }
    g.dispose();
    ImageWriter.write(image, STRINGS[26], ImageFormat.JPG);
  }

  public static void logSampleValues() {
    Matrix2 base = new Matrix2();
    base.setIdentity();
    // -55 degrees in radians
    double angle = -0.9599310885968813;
    // Rotates the four corners of a rectangle spanning x from -1 to 1 and y from 0 to 1 at z = 1,
    // before tracing them on a 10000x5000 grid.
    Matrix2 xform = Angles.rotation(new Vector3(0, 1, 0), angle, new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1));
    Vector32 c00 = new Vector32(-1, 0, 1);
    Vector32 c10 = new Vector32(1, 0, 1);
    Vector32 c11 = new Vector32(1, 1, 1);
    Vector32 c01 = new Vector32(-1, 1, 1);
    xform.transform(c00);
    xform.transform(c10);
    xform.transform(c11);
    xform.transform(c01);
    List<Vector32> corners = new ArrayList();
    corners.add(c00);
    corners.add(c10);
    corners.add(c11);
    corners.add(c01);
    int w = 10000;
    int h = w / 2;
    Matrix2 invXform = new Matrix2(base);
    invXform.invert();

    Quaternion range = Projections.trace(w, h, base, invXform, corners);
    // The components are logged in the order x, z, y, w, so each message is paired with its
    // component and not with field order.
    Log.logger.debug(STRINGS[10] + range.x);
    Log.logger.debug(STRINGS[3] + range.z);
    Log.logger.debug(STRINGS[19] + range.y);
    Log.logger.debug(STRINGS[15] + range.w);
  }

  public static void logAngles() {
    Matrix2 base = new Matrix2();
    base.setIdentity();
    Matrix2 invXform = new Matrix2(base);
    invXform.invert();
    double angle = 1.0 * Math.PI / 180.0;
    Matrix2 xform = Angles.rotation(new Vector3(0, 1, 0), angle, new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1));
    Vector32 c00 = new Vector32(-1, 1, 1);
    Vector32 c10 = new Vector32(-1, -1, 1);
    xform.transform(c00);
    xform.transform(c10);
    int w = 10000;
    int h = w / 2;

    PropertyMap map = Projections.trace(w, h, base, invXform, c00, c10);

    double xa = (double) map.get(STRINGS[37]);
    double ya = (double) map.get(STRINGS[12]);
    Point2[] ps = (Point2[]) map.get(STRINGS[23]);
    Vector32 eye = (Vector32) map.get(STRINGS[14]);
    // The traced coordinates are in radians and are logged in degrees, e.g. π/2 becomes 90.
    Log.logger.debug(STRINGS[0] + ps[0].x * 180.0 / Math.PI);
    Log.logger.debug(STRINGS[16] + ps[1].x * 180.0 / Math.PI);
    Log.logger.debug(STRINGS[5] + ps[0].y * 180.0 / Math.PI);
    Log.logger.debug(STRINGS[21] + ps[1].y * 180.0 / Math.PI);
    Log.logger.debug(STRINGS[2] + xa * 180.0 / Math.PI);
    Log.logger.debug(STRINGS[20] + ya * 180.0 / Math.PI);

    // Compares references, so this reports whether trace returned the same object passed in as
    // c00, not whether the coordinates are equal.
    if (eye == c00) {
      Log.logger.debug(STRINGS[31]);
    } else {
      Log.logger.debug(STRINGS[6]);
    }
  }
}
