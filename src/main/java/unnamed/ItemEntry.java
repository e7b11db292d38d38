/*
 * One class serves three roles, each filled by its own constructor: a mesh face built through the
 * index adders, a file under a root with its title and system icon, and a numbered trail of
 * waypoints tied to a project. Fields of the other roles stay null, zero or empty, so the file
 * methods fail on a face or trail, whose paths are null.
 */
package unnamed;

import java.io.Serializable;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * An entry of a list: as a face of a mesh, the indices of its corners' vertices, normals and texture coordinates,
 * and its texture; as a file of a folder that a path chooser lists, its path from the folder, its name and its icon.
 */
public class ItemEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The key of the face's texture, or null where it has none. */
    public String textureKey;
    /** The mark that the face's group gave it. */
    public String tag;
    /**
     * The three index lists are filled by separate calls; nothing here keeps their lengths equal.
     */
    public final List<Integer> vertexIndices = new ArrayList<>();
    public final List<Integer> normalIndices = new ArrayList<>();
    public final List<Integer> texCoordIndices = new ArrayList<>();

    /** A face with no corners yet. */
    public ItemEntry() {
    }

    public void addVertexIndex(int index) {
        vertexIndices.add(index);
    }

    public void addNormalIndex(int index) {
        normalIndices.add(index);
    }

    public void addTexCoordIndex(int index) {
        texCoordIndices.add(index);
    }

    /**
     * Transient, so root and file are not serialized, and a deserialized file entry has null
     * paths.
     */
    private transient Path root;

    private transient Path file;

    public ItemEntry(Path root, Path file) {
        this.root = root;
        this.file = file;
    }

    public Path getRelativePath() {
        // A root of /a and a file /a/b/c.txt give b/c.txt.
        return root.relativize(file);
    }

    public String getTitle() {
        return file.getFileName().toString();
    }

    /** The icon that the system shows the file with. */
    public Icon getIcon() {
        return FileSystemView.getFileSystemView().getSystemIcon(file.toFile());
    }

    private String name;

    private Project3 project;

    private int number;

    private final ArrayList<Waypoint> waypoints = new ArrayList<>();

    /**
     * @param project the project that the trail is made for
     * @param number the trail's number among the project's
     */
    public ItemEntry(Project3 project, int number, String name) {
        this.project = project;
        this.number = number;
        this.name = name;
    }

    /** The trail's number among its project's trails, which they are kept in the order of. */
    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Waypoint> getWaypoints() {
        return waypoints;
    }

    public void addWaypoint(Waypoint waypoint) {
        waypoints.add(waypoint);
    }

    /** Ends the changes of the trail: its waypoints are put in the order of their numbers, and its project's views show it. */
    public void commit() {
        // Sorting by waypoint number puts waypoints added in any order back in sequence; without a
        // project, as for faces and files, no reload happens.
        waypoints.sort(Comparator.comparingInt(Waypoint::getNumber));
        if (project != null) {
            project.reload();
        }
    }

    @Override
    public String toString() {
        // Null for faces and files, whose constructors set no name.
        return name;
    }
}
