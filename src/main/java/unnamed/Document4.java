package unnamed;

import geom.Matrix2;
import geom.Vector3;
import geom.Vector32;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.jogamp.vecmath.Vector3d;

/** A document of the program: a project that lives in a folder. */
public class Document4 {

    private final Path directory;
    private final Matrix2 placement = Angles.identity();
    private Query database;

    /** @param directory the document's folder, or null for a document that has none */
    public Document4(Path directory) {
        this.directory = directory;
    }

    /** The document's name: the name of its folder, or an empty text where it has none. */
    public String getName() {
        Path name = directory == null ? null : directory.getFileName();
        return name == null ? "" : name.toString();
    }

    public Path getDirectory() {
        return directory;
    }

    /** Where the document is: its folder as a text. */
    public String getLocation() {
        return String.valueOf(directory);
    }

    /** Whether the document's folder is there to be read. */
    public boolean isReady() {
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
        return upperCase ? getName().toUpperCase(Locale.ROOT) : getName();
    }

    /** The scale factors kept to the tolerance's step. */
    public static Vector3 convertScale(Vector3 scale, Tolerance tolerance, ExternalResource project) {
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
        if (point) {
            return Geometry.transformPoint(vector, placement);
        }
        Vector3d direction = new Vector3d(vector.x, vector.y, vector.z);
        placement.transform(direction);
        return new Vector32(direction.x, direction.y, direction.z);
    }
}
