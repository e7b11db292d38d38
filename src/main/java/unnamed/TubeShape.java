/*
 * A cylinder held as two end points and a radius, in its own coordinates; methods with a placed
 * flag map these through the item's transform first. solve grows a search region from the tube,
 * samples points in it with Placer, fits a LineFitter seeded from the current ends, and moves the
 * tube onto the fit. distance returns a signed distance that is negative inside. render and
 * intersect build the mesh and the ray hits from the same ends, radius and axis. Many getters are
 * other names for these few core methods.
 */
package unnamed;

import geom.Point3;
import geom.Vec3;
import geom.Vector32;
import geom.Vector3;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleFanArray;
import org.jogamp.java3d.TriangleStripArray;
import org.jogamp.vecmath.Point3f;

/** A tube of a model: a cylinder between its two ends. */
public class TubeShape extends DataModel {

    /**
     * A new tube runs from the origin to (0,0,1), with radius 0 until the ends are set.
     */
    private final Vector32[] ends = { new Vector32(), new Vector32(0, 0, 1) };
    /**
     * Unscaled, in the tube's own coordinates; the width getters return twice this value.
     */
    private double radius;
    private final WindowManager session;

    /** @param session the session whose windows show the tube, or null for one that the program works with only */
    public TubeShape(WindowManager session, ExternalResource context) {
        super(null, context);
        this.session = session;
    }

    public void setEndpoints(Vector32 start, Vector32 end, double radius) {
        ends[0] = new Vector32(start);
        ends[1] = new Vector32(end);
        this.radius = radius;
    }

    /** Moves the end of the index, 0 for the start, 1 for the end. */
    public void setEndpoint(int index, Vector32 point) {
        // Only indexes 0 and 1 exist; any other throws ArrayIndexOutOfBoundsException. The radius
        // stays as it was.
        ends[index] = new Vector32(point);
    }

    /** Puts the tube on the cylinder of the fit's parameters, between the points where the two given ones fall on its axis. */
    public void setParams(double[] params, Vector32 start, Vector32 end) {
        Vector32 origin = LineFitter.pointOf(params);
        Vector3 axis = LineFitter.axisOf(params);
        // Each given point is projected onto the fitted axis as origin + axis·((p − origin)·axis).
        // For example, origin 0, axis (0,0,1) and start (1,0,2) give (0,0,2). params[4] becomes
        // the radius.
        setEndpoints(AngleUtils.offsetPoint(origin, axis, AngleUtils.dot(AngleUtils.vectorBetween(origin, start), axis)),
                AngleUtils.offsetPoint(origin, axis, AngleUtils.dot(AngleUtils.vectorBetween(origin, end), axis)),
                params[4]);
    }

    /**
     * The end of the index, 0 for the start, 1 for the end.
     * @param placed whether it is moved by the tube's placement; else it is the tube's own
     */
    public Vector32 endpoint(int index, boolean placed) {
        // Unplaced ends are returned as new vectors, which TubeFitter holds while solve replaces
        // the ends.
        return placed ? Geometry.transformPoint(ends[index], getTransform()) : new Vector32(ends[index]);
    }

    /**
     * The width of the tube: twice its radius.
     * @param placed whether it is scaled by the tube's placement
     */
    public float radius(boolean placed) {
        // Returns the width, not the radius: radius 0.05 with a placed scale of 2 gives 0.2,
        // rounded to float.
        return (float) (2 * radius * (placed ? getTransform().getScale() : 1));
    }

    /** @param placed whether it is scaled by the tube's placement */
    public double length(boolean placed) {
        return AngleUtils.distance(endpoint(0, placed), endpoint(1, placed));
    }

    /**
     * The direction of length one from the start to the end.
     * @param placed whether it is turned by the tube's placement
     */
    public Vector3 axis(boolean placed) {
        return AngleUtils.directionBetween(endpoint(0, placed), endpoint(1, placed));
    }

    /** Fits the tube to the points of the items that lie in and about it; null where too few do. */
    public ConfigHolder solve(List<Obstacle> obstacles, List<Constraint> constraints, boolean followWorkplane,
            int snapDegrees, Map<Graph, Graph> graphs, int limit) {
        TubeShape region = new TubeShape(null, getContext());
        // The search region is the same tube at 1.5 times the radius (0.02 becomes 0.03), and
        // Placer samples within it.
        region.setEndpoints(ends[0], ends[1], radius * Tolerances.RADIUS_SCALE);
        List<Placement> placements = new ArrayList<>();
        placements.add(new Placement(region));
        List<Sample> samples = Placer.place(placements, obstacles, constraints, getContext(), limit, followWorkplane,
                snapDegrees, null, 0, PlacedSample::new, graphs);
        ConfigHolder fit = new LineFitter();
        fit.setParams(LineFitter.paramsFrom(ends[0], ends[1], radius));
        fit.fit(samples, null);
        // A NaN residual means there is no fit; the method returns before setParams, so the tube
        // is left as it was.
        if (Double.isNaN(fit.residual())) {
            return null;
        }
        // The old ends are projected onto the new axis to give the new ends.
        setParams(fit.params(), ends[0], ends[1]);
        return fit;
    }

    @Override
    public double distance(Vector32 point) {
        Vector3 axis = axis(false);
        if (axis == null) {
            return AngleUtils.distance(ends[0], point) - radius;
        }
        Vector3 offset = AngleUtils.vectorBetween(ends[0], point);
        double along = offset.dot(axis);
        Vector3 square = new Vector3();
        square.cross(offset, axis);
        // outside is the radial distance beyond the wall and past is how far the point lies beyond
        // the nearer end; both are negative inside.
        double outside = square.length() - radius;
        double past = Math.max(-along, along - length(false));
        // Beyond both the wall and an end, the nearest point is on the rim, hence hypot. For
        // example, radius 1, length 2, radial 2 and along 3 give outside 1, past 1 and a distance
        // of √2. Radial 0.5 and along 1 give max(−0.5, −1) = −0.5.
        return outside > 0 && past > 0 ? Math.hypot(outside, past) : Math.max(outside, past);
    }

    @Override
    public Vector32 center() {
        return AngleUtils.midpoint(ends[0], ends[1]);
    }

    @Override
    public double extent() {
        // Half the diagonal of the tube's lengthwise section: length 2 and radius 1 give √2.
        return Math.hypot(length(false) / 2, radius);
    }

    public Point3 getCenter(boolean placed) {
        return new Point3(new Point3f(placed ? Geometry.transformPoint(center(), getTransform()) : center()));
    }

    /** The end of the index as a point, 0 for the start, 1 for the end. */
    public Point3 getEndPoint(int index, boolean placed) {
        return new Point3(new Point3f(endpoint(index, placed)));
    }

    public Vector32 getEnd(int index, boolean placed) {
        return endpoint(index, placed);
    }

    /** The direction that the tube runs along, as the tools give it. */
    public Vec3 getNormal(boolean placed) {
        Vector3 axis = axis(placed);
        return axis == null ? null : new Vec3(axis.x, axis.y, axis.z);
    }

    public Vector3 getDirection(boolean placed) {
        return axis(placed);
    }

    public Vector3 getAxis(boolean placed) {
        return axis(placed);
    }

    /** The width of the tube: twice its radius. */
    public double getDiameter(boolean placed) {
        // Returns radius(placed), which is already twice the radius.
        return radius(placed);
    }

    /** The frame at the tube's middle whose third axis runs along the tube. */
    public Frame2 getFrame() {
        Frame2 frame = new Frame2();
        frame.setOrigin(center());
        Vector3 axis = axis(false);
        if (axis != null) {
            // With no axis, the frame keeps the orientation that a new Frame2 has.
            frame.orient(axis, false);
        }
        return frame;
    }

    public void setEnds(Vector32 start, Vector32 end, double radius) {
        setEndpoints(start, end, radius);
    }

    /** Puts the tube between the points, as wide as the width. */
    public void setAxis(Vector32 start, Vector32 end, double width) {
        // The width is halved: setAxis(a, b, 0.1) gives radius 0.05.
        setEndpoints(start, end, width / 2);
    }

    /** A copy of the tube grown by the length: at each end and all around. */
    public TubeShape extend(double length) {
        TubeShape grown = new TubeShape(session, getContext());
        Vector3 axis = axis(false);
        // The ends move outward by the length along the axis and the radius grows by the same
        // length. For example, ends at z 0 and 1 with radius 0.1, extended by 0.05, give z from
        // −0.05 to 1.05 and radius 0.15. With no axis, the ends stay where they are and only the
        // radius grows.
        grown.setEndpoints(axis == null ? ends[0] : AngleUtils.offsetPoint(ends[0], axis, -length),
                axis == null ? ends[1] : AngleUtils.offsetPoint(ends[1], axis, length), radius + length);
        // The copy gets this tube's placement, so its placed ends line up with this tube's ends.
        grown.setTransform(getTransform());
        return grown;
    }

    /** Marks the tube's geometry as made anew: another name of {@link #rebuild()}. */
    public void build() {
        rebuild();
    }

    /** The number of sides that the tube is drawn with. */
    private static final int SIDES = 24;

    private String style;

    /**
     * When set, material is used instead of style in render; when null, render falls back to
     * style.
     */
    private String material;

    private Color color;

    /** Whether the start and the end are closed. */
    private boolean[] caps = { true, true };

    /** @param notify whether the project is told of the change */
    public void setStyle(String style, boolean notify) {
        this.style = style;
        if (notify) {
            updateView(false);
        }
    }

    /**
     * @param notify whether the project is told of the change
     * @param quiet whether the program's windows are left as they are then
     */
    public void setColor(Color color, boolean notify, boolean quiet) {
        this.color = color;
        if (notify) {
            updateView(quiet);
        }
    }

    /** Sets the name of the appearance that the tube is drawn in; its style's where it is null. */
    public void setMaterial(String material) {
        this.material = material;
    }

    public void setCaps(boolean[] caps) {
        // Stored as a clone, so later changes to the caller's array do not reach the tube. render
        // reads entries 0 and 1, so the array needs at least two.
        this.caps = caps.clone();
    }

    public double distanceTo(double x, double y, double z) {
        return distance(new Vector32(x, y, z));
    }

    public EdgeTest getBounds() {
        EdgeTest box = new EdgeTest();
        // Includes a cube of half-size radius about each end, and the box spanning both cubes
        // holds the whole cylinder in its own coordinates. For example, ends (0,0,0) and (0,0,1)
        // with radius 0.1 give −0.1 to 1.1 in z.
        for (Vector32 end : ends) {
            box.include(end.x - radius, end.y - radius, end.z - radius);
            box.include(end.x + radius, end.y + radius, end.z + radius);
        }
        return box;
    }

    /** Draws the tube's side, and its ends that are closed, in the view; the branch tells the item it belongs to. */
    public Render render(Constraint view, Node3 owner) {
        Node root = new Node();
        Vector3 axis = axis(false);
        if (axis == null) {
            return new Render(root);
        }
        Frame2 frame = new Frame2();
        frame.orient(axis, false);
        // Both rims share the frame's orientation and differ only in origin, so their points pair
        // up around the side.
        Frame2 start = new Frame2(frame);
        start.setOrigin(ends[0]);
        Frame2 end = new Frame2(frame);
        end.setOrigin(ends[1]);
        Point3[] first = CircUtils.points(start, radius, SIDES);
        Point3[] last = CircUtils.points(end, radius, SIDES);
        // Two vertices per side, plus a repeated pair to close the seam: 24 sides give 50
        // vertices, and at i = SIDES the index wraps back to rim point 0.
        TriangleStripArray side = new TriangleStripArray(2 * SIDES + 2, GeometryArray.COORDINATES, new int[] { 2 * SIDES + 2 });
        for (int i = 0; i <= SIDES; i++) {
            side.setCoordinate(2 * i, first[i % SIDES]);
            side.setCoordinate(2 * i + 1, last[i % SIDES]);
        }
        Appearance appearance = Constraint.appearance(ItemState.UNSELECTED, material != null ? material : style, color, view);
        root.addChild(new Shape3D(side, appearance));
        Point3[][] rims = { first, last };
        for (int k = 0; k < 2; k++) {
            if (caps[k]) {
                // A fan over the SIDES rim points, rooted at rim point 0, fills the end with SIDES
                // − 2 triangles.
                TriangleFanArray cap = new TriangleFanArray(SIDES, GeometryArray.COORDINATES, new int[] { SIDES });
                cap.setCoordinates(0, rims[k]);
                root.addChild(new Shape3D(cap, appearance));
            }
        }
        root.setUserData(owner);
        return new Render(root);
    }

    /** Where the ray from the position along the direction first meets the tube's side, or null where it does not. */
    public Hit intersect(Vector32 position, Vector3 direction) {
        Vector3 axis = axis(false);
        if (axis == null) {
            return null;
        }
        Vector3 d = new Vector3(direction);
        d.normalize();
        Vector3 w = AngleUtils.vectorBetween(ends[0], position);
        Vector3 dAcross = AngleUtils.project(d, axis, true);
        Vector3 wAcross = AngleUtils.project(w, axis, true);
        double a = dAcross.lengthSquared();
        double b = 2 * wAcross.dot(dAcross);
        double c = wAcross.lengthSquared() - radius * radius;
        double disc = b * b - 4 * a * c;
        // A near-zero a means the projected direction has almost no length; a negative
        // discriminant means there is no real root. Either case gives no hit.
        if (a < 1e-12 || disc < 0) {
            return null;
        }
        // Because a > 0, the smaller root is tried first. A root counts only if it lies ahead of
        // the start and between the ends along the axis. Where c < 0 the roots have opposite
        // signs, so the first lies behind the start and the second is the one returned.
        for (double t : new double[] { (-b - Math.sqrt(disc)) / (2 * a), (-b + Math.sqrt(disc)) / (2 * a) }) {
            Vector32 point = AngleUtils.offsetPoint(position, d, t);
            double along = AngleUtils.vectorBetween(ends[0], point).dot(axis);
            if (t >= 0 && along >= 0 && along <= length(false)) {
                return new Hit(t);
            }
        }
        // The end caps are never tested.
        return null;
    }
}
