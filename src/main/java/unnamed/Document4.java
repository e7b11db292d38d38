/*
 * Represents a project kept in a folder, or in none, and converts points, directions and matrices
 * between the program's space, the document's model and the coordinates shown to the user. The
 * document's name, location and file all come from the folder path, and a static counter gives
 * each document a number of its own for the run. The conversions rest on two things: the placement
 * matrix, which starts as the identity, and the origin of a coordinate system. toDisplay first
 * takes the placement back and then subtracts the origin, and fromDisplay undoes these steps in
 * reverse order. The static helpers accept a null document and then use the identity.
 */
package unnamed;

import geom.Matrix2;
import geom.Vector32;
import geom.Vector3;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A document of the program: a project that lives in a folder. */
public class Document4 {

    private final Path directory;
    /**
     * Starts as the identity from Angles.identity(). getMatrix inverts a new Matrix2 made from it
     * rather than the field itself, and isPlaced compares it with a fresh identity.
     */
    private final Matrix2 placement = Angles.identity();
    /**
     * Stays null until getDatabase first runs, and from then on the same Query is returned.
     */
    private Query database;

    /** @param directory the document's folder, or null for a document that has none */
    public Document4(Path directory) {
        this.directory = directory;
    }

    /** The document's name: the name of its folder, or an empty text where it has none. */
    public String getName() {
        // Path.getFileName gives null for a root path such as "/", so both that case and a null
        // folder give the empty name.
        Path name = directory == null ? null : directory.getFileName();
        return name == null ? "" : name.toString();
    }

    public Path getDirectory() {
        return directory;
    }

    /** Where the document is: its folder as a text. */
    public String getLocation() {
        // String.valueOf turns a null folder into the text "null" rather than throwing.
        return String.valueOf(directory);
    }

    /** Whether the document's folder is there to be read. */
    public boolean isReady() {
        // Files.isDirectory is false for a missing path and for a plain file, so only an existing
        // folder counts as ready.
        return directory != null && Files.isDirectory(directory);
    }

    /** Whether every name belongs to the document: so it is for a document without a folder, which filters none. */
    public boolean includesAll() {
        return directory == null;
    }

    /**
     * The part that the document adds to the names of the files and entries kept for it: its name.
     * @param upperCase whether it is written in upper case, as the keys of entries are
     */
    public String nameSuffix(boolean upperCase) {
        // Locale.ROOT keeps upper casing the same under every default locale, so a folder named
        // "site" always gives "SITE".
        return upperCase ? getName().toUpperCase(Locale.ROOT) : getName();
    }

    /** The scale factors kept to the tolerance's step. */
    public static Vector3 convertScale(Vector3 scale, Tolerance tolerance, ExternalResource project) {
        // Each of the three factors is rounded by the tolerance on its own.
        return tolerance.round(scale.x, scale.y, scale.z);
    }

    /** The database of the document's model, which is made the first time it is asked for. */
    public Query getDatabase() {
        if (database == null) {
            database = new Query(this);
        }
        return database;
    }

    /**
     * Where the document places its model in the program's space.
     * @param inverse whether the transformation back is asked for
     */
    public Matrix2 getMatrix(boolean inverse) {
        // Works on a new matrix made from the placement, so inverting it here leaves the placement
        // as it was.
        Matrix2 matrix = new Matrix2(placement);
        if (inverse) {
            matrix.invert();
        }
        return matrix;
    }

    /**
     * The vector of the model placed in the program's space.
     * @param point whether it is a point, which is moved too; else it is a direction, which is only turned
     */
    public Vector32 transform(Vector32 vector, boolean point) {
        // A point goes through Geometry.transformPoint with the whole placement, while a direction
        // takes the other path.
        if (point) {
            return Geometry.transformPoint(vector, placement);
        }
        // The direction is carried in a double-precision Vector3d through the placement and then
        // copied back into a new Vector32.
        Vector3d direction = new Vector3d(vector.x, vector.y, vector.z);
        placement.transform(direction);
        return new Vector32(direction.x, direction.y, direction.z);
    }

    /**
     * The placement at the pivot of the frame, in the document's space.
     * @param document the document, or null for the program's space
     * @param frame the frame, or null for none
     * @param inverse whether the placement back is asked for
     */
    public static Matrix2 createTransform(Document4 document, Frame2 frame, boolean inverse) {
        // With no document the result is the identity, so only the pivot, if there is one, acts on
        // it.
        Matrix2 matrix = document == null ? Angles.identity() : document.getMatrix(false);
        // The pivot's translation is multiplied onto the placement, so coordinates relative to the
        // pivot are moved by it before they are placed; for example, with the identity placement
        // and pivot (1,2,3), the result moves by (1,2,3).
        if (frame != null && frame.getPivot() != null) {
            Matrix2 pivot = Angles.identity();
            pivot.setTranslation(frame.getPivot());
            matrix.mul(pivot);
        }
        // The inverse is taken last, over the whole product; in the example above it moves by
        // (-1,-2,-3).
        if (inverse) {
            matrix.invert();
        }
        return matrix;
    }

    /**
     * The point of the program's space as it is shown: in the coordinate system, and the document's.
     * @param document the document whose placement is taken back, or null for none
     * @param system the coordinate system, or null for the one in use
     */
    public static Vector32 toDisplay(Vector32 point, Document4 document, CoordSystem system) {
        // The placement is taken back before the origin is subtracted, which is the opposite order
        // to fromDisplay.
        Vector32 placed = document == null ? point : Geometry.transformPoint(point, document.getMatrix(true));
        // A null system means the one the Environment has in use, read on every call.
        Vector3 origin = (system != null ? system : Environment.getInstance().getCoordSystem()).getOrigin();
        // For example, with origin (10,0,0) and no document, the point (12,5,0) is shown as
        // (2,5,0).
        return new Vector32(placed.x - origin.x, placed.y - origin.y, placed.z - origin.z);
    }

    /** The point as it is shown, back in the program's space: the reverse of {@link #toDisplay(Vector32, Document4, CoordSystem)}. */
    public static Vector32 fromDisplay(Vector32 point, CoordSystem system, Document4 document) {
        Vector3 origin = (system != null ? system : Environment.getInstance().getCoordSystem()).getOrigin();
        // Adds the origin back first, so the shown point (2,5,0) with origin (10,0,0) returns to
        // (12,5,0) before the placement is applied.
        Vector32 placed = new Vector32(point.x + origin.x, point.y + origin.y, point.z + origin.z);
        return document == null ? placed : Geometry.transformPoint(placed, document.getMatrix(false));
    }

    /** Where the document is kept: its folder. */
    public Path getPath() {
        return getDirectory();
    }

    /** The file or folder that the document is kept in, or null where it is kept in none. */
    public File getFile() {
        Path path = getPath();
        // Path.toFile makes the java.io.File for the folder; with no folder the result is null.
        return path == null ? null : path.toFile();
    }

    /**
     * An AtomicInteger lets documents made on different threads still get different numbers; the
     * first document gets 1.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /**
     * Taken once, when the document is made, and never changed; after Integer.MAX_VALUE the
     * counter would wrap to negative values.
     */
    private final int id = NEXT_ID.getAndIncrement();

    /** The document's number, which no other document of the run has. */
    public int getId() {
        return id;
    }

    /** What describes the document in a database: the document itself, by its number. */
    public Document4 getDescriptor() {
        return this;
    }

    /** Whether the document places its model other than as it is, so that points are brought through it. */
    public boolean isPlaced() {
        // False as long as the placement equals the identity that Angles.identity() gives.
        return !placement.equals(Angles.identity());
    }

    /** The point of the program's space in the document's model; where there is no document, the point itself. */
    public static Vector32 toModel(Vector32 point, Document4 document) {
        // With no document, the very same point object is returned rather than a new one.
        return document == null ? point : Resolver.resolve(point, null, document);
    }

    /** The direction of the program's space in the document's model; where there is no document, the direction itself. */
    public static Vector3 toModel(Vector3 direction, Document4 document) {
        // With no document, the very same direction object is returned.
        return document == null ? direction : Resolver.resolve(direction, null, document);
    }

    /**
     * Where the document places its model in the program's space; the identity where there is no document.
     * @param inverse whether the transformation back is asked for
     */
    public static Matrix2 transformOf(Document4 document, boolean inverse) {
        // The same as createTransform with no frame, so no pivot is added.
        return createTransform(document, null, inverse);
    }

    /** What the document is written as: the version of its format. */
    public Definition getDefinition() {
        return Definition.CURRENT;
    }

    /**
     * The point as it is shown: in the coordinate system in use.
     * @param inDocument whether it is given in the program's space and is first brought into the document's model
     */
    public Vector32 toDisplay(Tuple3f point, boolean inDocument) {
        // When inDocument is false, no document is passed, so only the origin of the coordinate
        // system in use is subtracted.
        return toDisplay(new Vector32(point), inDocument ? this : null, null);
    }

    /**
     * The direction as it is shown.
     * @param inDocument whether it is given in the program's space and is first brought into the document's model
     */
    public Vector3 toDisplayDirection(Vector3 direction, boolean inDocument) {
        // When inDocument is false, a new Vector3 made from the direction is returned unchanged in
        // value.
        return inDocument ? toModel(direction, this) : new Vector3(direction);
    }

    /**
     * Where the document places its model in the program's space; the identity for none.
     * @param inverse whether the transformation back is asked for
     */
    public static geom.Matrix2 getGlobalMatrix(Document4 document, boolean inverse) {
        // A new Matrix2 is wrapped around either the identity or the document's matrix.
        return new geom.Matrix2(document == null ? Angles.identity() : document.getMatrix(inverse));
    }

    /** The vector turned by the document's placement, or by the placement back. */
    public geom.Vector3 convertVector(geom.Vector3 vector, boolean inverse) {
        Vector3d turned = new Vector3d(vector);
        // getMatrix gives a new matrix on each call, so inverse here is worked out afresh every
        // time.
        getMatrix(inverse).transform(turned);
        return new geom.Vector3(turned.x, turned.y, turned.z);
    }

    /** The point placed by the document's placement, or by the placement back. */
    public geom.Vector3 convertPoint(float x, float y, float z, boolean inverse) {
        // The float coordinates go through the same placement as transform does for a point,
        // forward or back.
        Vector32 point = Geometry.transformPoint(new Vector32(x, y, z), getMatrix(inverse));
        return new geom.Vector3(point.x, point.y, point.z);
    }

    /**
     * The placement of the content within the model: the move from the model to the coordinate system that its
     * points are shown in, as {@link #toDisplay(Vector32, Document4, CoordSystem)} makes it.
     */
    public Matrix2 getContentMatrix(boolean inverse) {
        // The origin is read from the Environment on each call, so the matrix follows whichever
        // coordinate system is current.
        Vector3 origin = Environment.getInstance().getCoordSystem().getOrigin();
        Matrix2 matrix = Angles.identity();
        // The forward move is by minus the origin and the move back is by plus it, matching
        // toDisplay's subtraction; with origin (10,0,0) the forward translation is (-10,0,0).
        matrix.setTranslation(inverse ? new Vector3(origin.x, origin.y, origin.z) : new Vector3(-origin.x, -origin.y, -origin.z));
        return matrix;
    }
}
