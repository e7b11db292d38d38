/*
 * A movable coordinate frame: a pivot point in the world, and a 3×3 matrix whose columns are the
 * frame's axes, kept square and of length one. The rotation and translation vectors are only
 * stored, returned and copied here. A world point becomes local by subtracting the pivot and
 * dotting with each column; a local point becomes world by the matrix product plus the pivot.
 * orient and align rebuild the axes from one or two directions by removing the shared part, and
 * many public methods are aliases that call them. An extent along the first two axes scales, and
 * can mirror, the coordinates that project takes.
 */
package unnamed;

import geom.Direction;
import geom.Point3;
import geom.Vec3;
import geom.Vector32;
import geom.Vector3;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;
import java.util.ArrayList;
import java.util.List;

/**
 * The frame that a view changes items in: the axis it turns them about, the one it moves them along, and its pivot.
 * Its pivot is the origin of its own axes, in which points are given as local coordinates.
 */
public class Frame2 {

    /**
     * Kept by reference: the getters return these same objects, so a caller that edits one changes
     * the frame.
     */
    private final Vector3 rotation;
    private final Vector3 translation;
    private final Vector3 pivot;
    /** The frame's own axes in the world's coordinates, as the columns of the matrix. */
    private final Matrix3d axes = new Matrix3d(1, 0, 0, 0, 1, 0, 0, 0, 1);

    /**
     * The vectors are stored as given, not copied; the axes start as the identity.
     */
    public Frame2(Vector3 rotation, Vector3 translation, Vector3 pivot) {
        this.rotation = rotation;
        this.translation = translation;
        this.pivot = pivot;
    }

    /** A frame at the world's origin, with the world's axes. */
    public Frame2() {
        // Each frame gets its own new vectors.
        this(new Vector3(), new Vector3(), new Vector3());
    }

    public Vector3 getRotation() {
        return rotation;
    }

    public Vector3 getTranslation() {
        return translation;
    }

    public Vector3 getPivot() {
        return pivot;
    }

    /** Puts the frame's origin, its pivot, at the point. */
    public void setOrigin(Tuple3d origin) {
        // Copies the values into the existing pivot, so anyone holding getPivot sees the move.
        pivot.set(origin);
    }

    /**
     * Turns the frame so that its third axis points along the direction; the other two are made square to it.
     * @param local whether the direction is given in the frame's own axes; else in the world's
     */
    public void orient(Direction direction, boolean local) {
        // Normalised, and first turned into world terms when it is given in local axes.
        Vector3d z = toWorldDirection(direction, local);
        // A helper axis that isn't nearly parallel to z: world x unless |z.x| is 0.9 or more, that
        // is within about 26 degrees of x, and world y then, so that the part left after the
        // projection below stays well away from zero.
        Vector3d x = Math.abs(z.x) < 0.9 ? new Vector3d(1, 0, 0) : new Vector3d(0, 1, 0);
        // Takes away x's part along z, x = x − (x·z)z, leaving it square to z; for z = (0, 0, 1),
        // x = (1, 0, 0) stays as it is.
        x.scaleAdd(-x.dot(z), z, x);
        x.normalize();
        Vector3d y = new Vector3d();
        // y = z × x completes a right-handed set, so x × y gives z back.
        y.cross(z, x);
        setAxes(x, y, z);
    }

    /**
     * Turns the frame so that its first axis points along the first direction and its second along the second,
     * made square to the first.
     * @param local whether the directions are given in the frame's own axes; else in the world's
     * @param keepSecond whether the second axis keeps its direction and the first is made square to it
     */
    public void align(Vector3 first, Vector3 second, boolean local, boolean keepSecond) {
        Vector3d x = toWorldDirection(first, local);
        Vector3d y = toWorldDirection(second, local);
        if (keepSecond) {
            // y is already of length one from toWorldDirection, so taking away x's part along it
            // keeps y's direction exactly.
            x.scaleAdd(-x.dot(y), y, x);
            x.normalize();
        } else {
            // For x = (1, 0, 0) and y = (1, 1, 0), y becomes (0, 1, 0).
            y.scaleAdd(-y.dot(x), x, y);
            y.normalize();
        }
        Vector3d z = new Vector3d();
        // x and y are square and of length one, so their cross product is of length one too; the
        // example gives z = (0, 0, 1).
        z.cross(x, y);
        setAxes(x, y, z);
    }

    /** The point of the local coordinates, in the world's. */
    public Vector32 toWorld(double x, double y, double z) {
        return new Vector32(worldX(x, y, z), worldY(x, y, z), worldZ(x, y, z));
    }

    public double worldX(double x, double y, double z) {
        // Row 0 of the matrix times the local point, plus the pivot; column j is axis j, so local
        // (1, 0, 0) maps to the pivot plus the first axis.
        return pivot.x + axes.m00 * x + axes.m01 * y + axes.m02 * z;
    }

    public double worldY(double x, double y, double z) {
        return pivot.y + axes.m10 * x + axes.m11 * y + axes.m12 * z;
    }

    public double worldZ(double x, double y, double z) {
        return pivot.z + axes.m20 * x + axes.m21 * y + axes.m22 * z;
    }

    /** The point of the world in the frame's local coordinates. */
    public Point3 localPoint(Point3 point) {
        // Each coordinate is worked out separately by local, which subtracts the pivot each time.
        return new Point3(local(point.x, point.y, point.z, 0), local(point.x, point.y, point.z, 1),
                local(point.x, point.y, point.z, 2));
    }

    public double localX(Vector32 point) {
        return local(point.x, point.y, point.z, 0);
    }

    public double localY(Vector32 point) {
        return local(point.x, point.y, point.z, 1);
    }

    public double localZ(Vector32 point) {
        return local(point.x, point.y, point.z, 2);
    }

    /** How far the point of the world lies along the frame's third axis, from its origin. */
    public double depthOf(double x, double y, double z) {
        return local(x, y, z, 2);
    }

    /** The local coordinate of the world's point along the frame's axis of the index. */
    private double local(double x, double y, double z, int axis) {
        // The dot product of (point − pivot) with the axis column, that is, the transpose used as
        // the inverse; it undoes toWorld only while the columns stay square to each other and of
        // length one.
        return axes.getElement(0, axis) * (x - pivot.x) + axes.getElement(1, axis) * (y - pivot.y)
                + axes.getElement(2, axis) * (z - pivot.z);
    }

    private Vector3d toWorldDirection(Direction direction, boolean local) {
        Vector3d world = new Vector3d(direction.getX(), direction.getY(), direction.getZ());
        if (local) {
            // Multiplying by the axes matrix turns local components into world ones.
            axes.transform(world);
        }
        world.normalize();
        return world;
    }

    private void setAxes(Vector3d x, Vector3d y, Vector3d z) {
        // Each axis goes in as a column, which worldX, local and axis all rely on.
        axes.setColumn(0, x);
        axes.setColumn(1, y);
        axes.setColumn(2, z);
    }

    /**
     * Scales of the first two local coordinates in project, 1 by default; a negative value mirrors
     * that axis.
     */
    private double extentX = 1;
    private double extentY = 1;

    public Frame2(Frame2 other) {
        // A deep copy: new vectors and the matrix copied by value, so a change to one frame
        // doesn't reach the other; the extents are copied too.
        this(new Vector3(other.rotation), new Vector3(other.translation), new Vector3(other.pivot));
        axes.set(other.axes);
        extentX = other.extentX;
        extentY = other.extentY;
    }

    /**
     * Alias of setOrigin, as are setCentroid and setPosition below.
     */
    public void setCenter(Tuple3d center) {
        setOrigin(center);
    }

    public void setCentroid(Tuple3d centroid) {
        setOrigin(centroid);
    }

    public void setPosition(Tuple3d position) {
        setOrigin(position);
    }

    /** The frame's origin, its pivot. */
    public Vector32 getPosition() {
        return new Vector32(pivot);
    }

    /**
     * Alias of orient, as is setDirection below.
     */
    public void setAxis(Direction direction, boolean local) {
        orient(direction, local);
    }

    public void setDirection(Direction direction, boolean local) {
        orient(direction, local);
    }

    /**
     * Alias of align.
     */
    public void setAxes(Vector3 first, Vector3 second, boolean local, boolean keepSecond) {
        align(first, second, local, keepSecond);
    }

    /** The frame's third axis, the one it points along, in the world's coordinates. */
    public Vec3 getAxis() {
        return getZAxis();
    }

    public Vector3 getDirection() {
        return getAxis();
    }

    /** Turns the frame half a turn about its second axis: it points the other way. */
    public void reverse() {
        // Negating the first and third columns flips two signs, which keeps the set right-handed;
        // this is a half turn about the second axis, with the second axis unchanged.
        for (int row = 0; row < 3; row++) {
            axes.setElement(row, 0, -axes.getElement(row, 0));
            axes.setElement(row, 2, -axes.getElement(row, 2));
        }
    }

    /** Makes the frame's axes of length one and square to each other again. */
    public void normalize() {
        // Matrix3d.normalize brings the axes back to being square and of length one, taking away
        // scale and shear that build up after many changes.
        axes.normalize();
    }

    /** How far the direction runs along the frame's third axis. */
    public double dot(double x, double y, double z) {
        // The third column dotted with the direction; no pivot is taken away, so this is the local
        // z of a direction, not of a point.
        return axes.m02 * x + axes.m12 * y + axes.m22 * z;
    }

    /**
     * Sets the size of the frame's unit along its first two axes, which {@link #project(double, double, double)} takes.
     * @param mirrorX whether the first axis is taken the other way
     * @param mirrorY whether the second axis is taken the other way
     */
    public void setExtent(double x, double y, boolean mirrorX, boolean mirrorY) {
        // setExtent(2, 3, true, false) gives extentX −2 and extentY 3, so project(1, 1, 0) becomes
        // toWorld(−2, 3, 0).
        extentX = mirrorX ? -x : x;
        extentY = mirrorY ? -y : y;
    }

    /** The point of the world at the local coordinates, the first two given in the frame's extent. */
    public Vector32 project(double x, double y, double z) {
        return toWorld(x * extentX, y * extentY, z);
    }

    /** The transformation that takes the frame's local coordinates into the world's. */
    public Globals.Matrix2 toMatrix() {
        Globals.Matrix2 matrix = new Globals.Matrix2();
        matrix.set(axes, pivot, 1);
        return matrix;
    }

    /** The point of the world in the frame's local coordinates. */
    public Vector32 transform(Vector32 point) {
        return new Vector32(localX(point), localY(point), localZ(point));
    }

    public double projectX(Vector32 point) {
        return localX(point);
    }

    public double projectY(Vector32 point) {
        return localY(point);
    }

    /** The point of the world in the frame's local coordinates, held with the frame. */
    public MetaNode3<Vector32> toLocal(Vector32 point) {
        // The pair holds this frame itself, not a copy, so later changes to the frame are seen
        // through it.
        return new MetaNode3<>(transform(point), this);
    }

    public void setOriginAt(double x, double y, double z) {
        pivot.set(x, y, z);
    }

    /** Turns the frame so that its third axis points along the direction: as {@link #orient}. */
    public void setAxisTo(double x, double y, double z, boolean local) {
        orient(new Vector3(x, y, z), local);
    }

    /** Puts the world's point, in the frame's local coordinates, into the result. */
    public void toLocal(double x, double y, double z, Vector32 result) {
        // Fills the caller's vector instead of making a new one.
        result.set(local(x, y, z, 0), local(x, y, z, 1), local(x, y, z, 2));
    }

    /** The world's direction in the frame's local axes. */
    public Vector3 directionToLocal(double x, double y, double z) {
        return toLocalVector(x, y, z);
    }

    public void setOrigin(Tuple3f origin) {
        pivot.set(origin.x, origin.y, origin.z);
    }

    /** The frame's origin, its pivot, as a point. */
    public Point3 getOrigin() {
        return new Point3(pivot.x, pivot.y, pivot.z);
    }

    public Vec3 getXAxis() {
        return axis(0);
    }

    public Vec3 getYAxis() {
        return axis(1);
    }

    public Vec3 getZAxis() {
        return axis(2);
    }

    public double toLocalX(double x, double y, double z) {
        return local(x, y, z, 0);
    }

    public double toLocalY(double x, double y, double z) {
        return local(x, y, z, 1);
    }

    /** The direction of the local coordinates, in the world's. */
    public Vector3 toWorldVector(double x, double y, double z) {
        Vector3 vector = new Vector3(x, y, z);
        // No pivot is added: a direction is only turned, not moved.
        axes.transform(vector);
        return vector;
    }

    /** The direction of the world in the frame's local coordinates. */
    public Vector3 toLocalVector(double x, double y, double z) {
        Matrix3d back = new Matrix3d();
        // The transpose of a matrix whose columns are square and of length one is its inverse, so
        // this undoes toWorldVector without a full inversion.
        back.transpose(axes);
        Vector3 vector = new Vector3(x, y, z);
        back.transform(vector);
        return vector;
    }

    /** Turns the frame over: its second and third axes point the other way. */
    public void flip() {
        // Negating the second and third axes together keeps the set right-handed, which is a half
        // turn about the first axis.
        Vec3 y = axis(1);
        Vec3 z = axis(2);
        y.negate();
        z.negate();
        setAxes(axis(0), y, z);
    }

    private Vec3 axis(int index) {
        // Built from the matrix's element values, so changing the vector it returns leaves the
        // frame's axes alone.
        return new Vec3(axes.getElement(0, index), axes.getElement(1, index), axes.getElement(2, index));
    }

    /**
     * The corners of the rectangle of the sizes along the frame's first two axes, about the local point, in the
     * world's coordinates: from the corner of the least coordinates on, turning from the first axis to the second.
     */
    public List<Point3> getCorners(double x, double y, double z, double width, double length) {
        List<Point3> corners = new ArrayList<>();
        // The signs walk the corners from (−, −) through (+, −) and (+, +) to (−, +); width 2 and
        // length 4 about the local point (0, 0) give (−1, −2), (1, −2), (1, 2) and (−1, 2) before
        // they are taken into the world. The extent isn't applied here.
        double[][] signs = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
        for (double[] sign : signs) {
            corners.add(new Point3(toWorld(x + 0.5 * width * sign[0], y + 0.5 * length * sign[1], z)));
        }
        return corners;
    }

    /** The length of the world's direction as it lies in the plane of the frame's first two axes. */
    public double projectedLength(double x, double y, double z) {
        Vector3 local = toLocalVector(x, y, z);
        // The length from the local x and y parts alone; a direction that lies wholly along the
        // third axis gives 0.
        return Math.hypot(local.x, local.y);
    }

    /**
     * Whether the other frame lies in the plane of this one, as far as the distance, with its third axis along this
     * one's as far as the angle in radians.
     */
    public boolean isAlignedWith(Frame2 other, double distance, double angle) {
        Vec3 z = getZAxis();
        Vec3 otherZ = other.getZAxis();
        // The distance is the other pivot's depth along this frame's third axis, taken as a
        // positive value; the angle is the one between the two third axes, as Vec3.angle gives it,
        // so both limits must hold for a match.
        return Math.abs(depthOf(other.pivot.x, other.pivot.y, other.pivot.z)) <= distance
                && z.angle(otherZ) <= angle;
    }
}
