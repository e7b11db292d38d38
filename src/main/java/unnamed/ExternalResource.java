/*
 * Makes a document whose folder is the absolute parent of its file. It uses the shared
 * environment's coordinate system to turn points into project coordinates and hands out its
 * database under several accessors.
 */
package unnamed;

import geom.Vector32;
import java.nio.file.Path;
import java.nio.file.Paths;

/** A document that is kept in a file: the file's folder is the document's folder. */
public class ExternalResource extends Document4 {

    private final Path path;
    private final Notifier notifier = new Notifier();

    public ExternalResource(Path path) {
        // The path is made absolute first, so a relative "scan.prj" gets the working directory as
        // its folder.
        super(path.toAbsolutePath().getParent());
        this.path = path.toAbsolutePath();
    }

    /**
     * The material of the type that the file holds, or null where the file is not of the kind.
     * @param kind what tells the files that hold the type
     */
    public static <T> ExternalModelMaterial<T> find(Path path, Class<T> type, FileMatcher kind) {
        return kind.matches(path.toFile()) ? new ExternalModelMaterial<>(path, type) : null;
    }

    public Path getPath() {
        return path;
    }

    /** What tells the program of the changes of the project's model. */
    public Notifier getNotifier() {
        return notifier;
    }

    /** The coordinate system that the project's points are shown in: the one the environment uses. */
    public CoordSystem getCoordSystem() {
        // The system belongs to the shared environment, so changing it there changes it for every
        // project.
        return Environment.getInstance().getCoordSystem();
    }

    /** The point given in the project's coordinate system, kept to the tolerance. */
    public Vector32 toProjected(double x, double y, double z, Tolerance tolerance) {
        geom.Vector3 origin = getCoordSystem().getOrigin();
        // The origin is subtracted before rounding: origin (100,200,0) and point (105,210,3) give
        // (5,10,3), which the tolerance then rounds.
        return tolerance.round(x - origin.x, y - origin.y, z - origin.z);
    }

    /** The folder that the project's files are put in first: the project's own. */
    public Path getDefaultDir() {
        return getDirectory();
    }

    /** The folder that the project's files are put in where its own can't be had: the user's home. */
    public Path getFallbackDir() {
        // Reads the user.home system property each time it is called.
        return Paths.get(System.getProperty("user.home"));
    }

    private CellFace face;

    /** The project's folder, which the paths of its files start from. */
    public Path getRootPath() {
        return getDirectory();
    }

    /** The face of the project's model that is picked, or null where none is. */
    public CellFace getFace() {
        return face;
    }

    public void setFace(CellFace face) {
        this.face = face;
    }

    /** What puts items into the project's folders: its database. */
    public Query getInserter() {
        // This and the three accessors below all return the same database.
        return getDatabase();
    }

    public Query getTransactions() {
        return getDatabase();
    }

    public Query getTarget() {
        return getDatabase();
    }

    public Query getQuery() {
        return getDatabase();
    }
}
