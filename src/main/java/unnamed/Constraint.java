/*
 * Carries what a pick in a view works with (the audio device, the pick canvas, the model and the
 * transform being made) and also keeps a camera of its own, used to turn pixels into scene points
 * or rays and scene points back into pixels. Two sources of view data sit side by side. The fill,
 * project and toPoint methods read the Java 3D canvas's live image-plate transform on every call.
 * The setView, pointAt, rayAt and toScreen methods use only the stored projection, eye, direction,
 * up, screen size, scale and field of view, which start as an 800×600 perspective view looking
 * down −z. Appearances are made on first use and kept.
 */
package unnamed;

import geom.Matrix2;
import geom.Point2;
import geom.Vector32;
import geom.Vector3;
import java.awt.Color;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.utils.picking.PickCanvas;
import org.jogamp.java3d.utils.picking.PickIntersection;
import org.jogamp.java3d.utils.picking.PickResult;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/**
 * A condition that shapes are placed under; the fits hand it on as they are given it. A pick in a view takes it as
 * where it picks: the device and the canvas of the view, the model whose items it takes, and the transform being made.
 */
public class Constraint {

    private final AudioDevice device;
    private final PickCanvas canvas;
    private final Document3 model;
    private final PickTransform transform;

    public Constraint(AudioDevice device, PickCanvas canvas, Document3 model, PickTransform transform) {
        this.device = device;
        this.canvas = canvas;
        this.model = model;
        this.transform = transform;
    }

    public AudioDevice getDevice() {
        return device;
    }

    public PickCanvas getCanvas() {
        return canvas;
    }

    /** The transform being made in the view, or null. */
    public PickTransform getTransform() {
        return transform;
    }

    /** The folder whose items a pick takes: the one given, or the model's where none is. */
    public Document3 getTargets(Document3 folder) {
        return folder != null ? folder : model;
    }

    /**
     * Where the view is seen from.
     * @param document the document whose space the point is in, or null for the program's space
     */
    public Vector32 project(Document4 document) {
        // Only the eye is wanted here; the centre and up results go into throwaway vectors.
        Vector3 eye = new Vector3();
        fill(eye, new Vector32(), new Vector3(), document);
        return new Vector32(eye);
    }

    /**
     * Fills the vectors with where the view is seen from, the middle of what it shows and the direction that is up in it.
     * @param document the document whose space they are in, or null for the program's space
     */
    public void fill(Vector3 eye, Vector32 center, Vector3 up, Document4 document) {
        // The image-plate-to-world transform is read fresh each call, so the results follow the
        // canvas's current view.
        Canvas3D view = canvas.getCanvas();
        Transform3D toWorld = new Transform3D();
        view.getImagePlateToVworld(toWorld);
        if (document != null) {
            Matrix2 toDocument = document.getMatrix(true);
            // This makes toWorld equal the document matrix times toWorld, so points go from image
            // plate to world and then into the document's space. Swapping the operands would apply
            // the two in the wrong order.
            toWorld.mul(new Transform3D(toDocument), toWorld);
        }
        Point3d point = new Point3d();
        // The eye point starts in image-plate coordinates and is carried into the target space by
        // the same transform as the centre.
        view.getCenterEyeInImagePlate(point);
        toWorld.transform(point);
        eye.set(point);
        // Integer division picks the middle pixel: a 801×600 canvas gives pixel (400, 300).
        view.getPixelLocationInImagePlate(view.getWidth() / 2, view.getHeight() / 2, point);
        toWorld.transform(point);
        center.set(point);
        Vector3d direction = new Vector3d(0, 1, 0);
        // Transforming a Vector3d leaves out translation, so this is just the image plate's +y
        // turned into the target space. The normalize then removes any scale.
        toWorld.transform(direction);
        direction.normalize();
        up.set(direction);
    }

    /** The point of the pick's result nearest to where the view is seen from, or null where it has none. */
    public Vector32 toPoint(PickResult result) {
        Vector32 eye = project(null);
        // The intersection is chosen as the one nearest the eye in world space, which is why
        // project is given null rather than a document.
        PickIntersection intersection = result.getClosestIntersection(new Point3d(eye.x, eye.y, eye.z));
        if (intersection == null) {
            return null;
        }
        // The point comes back in virtual-world coordinates, matching the world-space eye used to
        // choose it.
        Point3d point = intersection.getPointCoordinatesVW();
        return new Vector32(point.x, point.y, point.z);
    }

    /**
     * The stored camera below is separate from the canvas. It changes only through setView and
     * setScreen.
     */
    private ProjectionType projection = ProjectionType.PERSPECTIVE;

    private final Vector32 eye = new Vector32();

    private final Vector3 direction = new Vector3(0, 0, -1);

    private final Vector3 up = new Vector3(0, 1, 0);

    private int width = 800;

    private int height = 600;

    /** How long a pixel is in the scene, in an orthographic view. */
    private double scale = 0.01;

    /** How wide the view sees, up and down, in radians, in a perspective view. */
    private double fieldOfView = Math.PI / 4;

    private AppearanceCache appearances;

    /** Sets where the view's eye is and where it looks; the up direction is made square to the looking one. */
    public void setView(ProjectionType projection, Vector32 eye, Vector3 direction, Vector3 up) {
        this.projection = projection;
        this.eye.set(eye);
        // The stored direction becomes a unit copy, and the caller's vector is left as it was.
        this.direction.normalize(direction);
        // Removes from up its part along the direction. For direction (0,0,−1) and up (0,1,1), the
        // dot is −1, so up + 1·direction = (0,1,0).
        this.up.scaleAdd(-up.dot(this.direction), this.direction, up);
        this.up.normalize();
    }

    /**
     * Sets the size of the view's screen.
     * @param scale how long a pixel is in the scene, in an orthographic view
     */
    public void setScreen(int width, int height, double scale) {
        this.width = width;
        this.height = height;
        this.scale = scale;
    }

    /** How the view projects. */
    public ProjectionType getProjection() {
        return projection;
    }

    /**
     * Gives the way the view looks, its eye and its up direction, into the vectors.
     * @param document the document that they are given in, or null for the program's space
     */
    public void getViewVectors(Vector3 direction, Vector32 eye, Vector3 up, Document4 document) {
        // Direction and up pass through the same model conversion as the eye, so all three end up
        // in one space.
        direction.set(Document4.toModel(this.direction, document));
        eye.set(getEye(document));
        up.set(Document4.toModel(this.up, document));
    }

    /** The point of the plane of the eye, square to the way it looks, that the pixel shows in an orthographic view. */
    public Vector32 pointAt(int x, int y) {
        Vector32 point = new Vector32(eye);
        // Screen x grows right from the centre. At 800 wide with scale 0.01, pixel x 500 moves the
        // point 1 unit along right.
        point.scaleAdd((x - width / 2.0) * scale, right(), point);
        // Screen y grows downward, so it is flipped: at 600 high, pixel y 100 moves the point 2
        // units up. toScreen maps that point back to (500, 100).
        point.scaleAdd((height / 2.0 - y) * scale, up, point);
        return point;
    }

    /**
     * The direction of length one from the eye through the pixel in a perspective view.
     * @param document the document that it is given in, or null for the program's space
     */
    public Vector3 rayAt(int x, int y, Document4 document) {
        Vector3 ray = new Vector3(direction);
        // The ray starts as the direction scaled to the focal length in pixels, so the pixel
        // offsets added next are in the same unit. The centre pixel (400, 300) yields the
        // direction itself.
        ray.scale(focalLength());
        ray.scaleAdd(x - width / 2.0, right(), ray);
        ray.scaleAdd(height / 2.0 - y, up, ray);
        ray.normalize();
        return Document4.toModel(ray, document);
    }

    /**
     * Where the view's eye is.
     * @param document the document that it is given in, or null for the program's space
     */
    public Vector32 getEye(Document4 document) {
        // A copy of the eye is converted, so the stored eye is never handed out.
        return Document4.toModel(new Vector32(eye), document);
    }

    /** The pixel that the point of the scene is seen at; in a perspective view, null where it is behind the eye. */
    public Point2 toScreen(Vector32 point) {
        Vector3 offset = new Vector3(point.x - eye.x, point.y - eye.y, point.z - eye.z);
        // In orthographic mode a scene unit spans 1/scale pixels: 100 at the default 0.01.
        double factor = 1 / scale;
        if (projection == ProjectionType.PERSPECTIVE) {
            double depth = offset.dot(direction);
            // A point on the eye's plane or behind it has no perspective image. This also avoids
            // dividing by zero depth.
            if (depth <= 0) {
                return null;
            }
            // With the default focal length of about 724.3, a point 2 units right and 10 ahead
            // lands at x ≈ 400 + 2·72.43 ≈ 544.9.
            factor = focalLength() / depth;
        }
        return new Point2(width / 2.0 + offset.dot(right()) * factor, height / 2.0 - offset.dot(up) * factor);
    }

    /** The key that the view's appearances are kept under: that of its projection. */
    public String getViewKey() {
        return projection.name();
    }

    /** The appearance that the view draws an item of the name in, of the state, in the colour, or null where there is no view. */
    public static Appearance appearance(ItemState state, String name, Color color, Constraint view) {
        // The appearance is looked up in this view's own cache, with empty strings and false as
        // the fixed remaining arguments.
        return view == null ? null : view.getAppearances().getAppearance(state, name, "", "", color, view, false);
    }

    /**
     * The colour that an item of the name is drawn in, in the state.
     * @param colorIndex the item's colour among the named ones, where no colour is given
     */
    public static Color colorFor(ItemState state, String name, int colorIndex, Color color, Constraint view) {
        NamedColor[] colors = NamedColor.values();
        // floorMod wraps any index into the named colours, negative ones included: −1 picks the
        // last colour.
        Color given = color != null ? color : colors[Math.floorMod(colorIndex, colors.length)].getColor();
        return AppearanceCache.resolveColor(state, name, given, appearance(state, name, given, view));
    }

    /** The appearances of the view, which are made the first time with the settings of the views. */
    AppearanceCache getAppearances() {
        // The views' settings are loaded before the cache is first built, and the cache is then
        // reused for every later call.
        if (appearances == null) {
            AppearanceCache.loadSettings(WindowManager.getInstance());
            appearances = new AppearanceCache();
        }
        return appearances;
    }

    private Vector3 right() {
        Vector3 right = new Vector3();
        // direction × up gives the screen's right. For the defaults (0,0,−1) × (0,1,0) = (1,0,0).
        // A new vector is made on each call.
        right.cross(direction, up);
        return right;
    }

    private double focalLength() {
        // Pixels from the centre to the top edge divided by tan of half the field of view. For 600
        // high and π/4 that is 300 / 0.4142 ≈ 724.3.
        return height / 2.0 / Math.tan(fieldOfView / 2);
    }

    /** The branch of the scene that the view edits now, or null where it edits none. */
    private Node activeNode;

    public Node getActiveNode() {
        return activeNode;
    }

    public void setActiveNode(Node activeNode) {
        this.activeNode = activeNode;
    }
}
