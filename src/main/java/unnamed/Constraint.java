package unnamed;

import geom.Matrix2;
import geom.Vector3;
import geom.Vector32;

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
        Vector3 eye = new Vector3();
        fill(eye, new Vector32(), new Vector3(), document);
        return new Vector32(eye);
    }

    /**
     * Fills the vectors with where the view is seen from, the middle of what it shows and the direction that is up in it.
     * @param document the document whose space they are in, or null for the program's space
     */
    public void fill(Vector3 eye, Vector32 center, Vector3 up, Document4 document) {
        Canvas3D view = canvas.getCanvas();
        Transform3D toWorld = new Transform3D();
        view.getImagePlateToVworld(toWorld);
        if (document != null) {
            Matrix2 toDocument = document.getMatrix(true);
            toWorld.mul(new Transform3D(toDocument), toWorld);
        }
        Point3d point = new Point3d();
        view.getCenterEyeInImagePlate(point);
        toWorld.transform(point);
        eye.set(point);
        view.getPixelLocationInImagePlate(view.getWidth() / 2, view.getHeight() / 2, point);
        toWorld.transform(point);
        center.set(point);
        Vector3d direction = new Vector3d(0, 1, 0);
        toWorld.transform(direction);
        direction.normalize();
        up.set(direction);
    }

    /** The point of the pick's result nearest to where the view is seen from, or null where it has none. */
    public Vector32 toPoint(PickResult result) {
        Vector32 eye = project(null);
        PickIntersection intersection = result.getClosestIntersection(new Point3d(eye.x, eye.y, eye.z));
        if (intersection == null) {
            return null;
        }
        Point3d point = intersection.getPointCoordinatesVW();
        return new Vector32(point.x, point.y, point.z);
    }
}
