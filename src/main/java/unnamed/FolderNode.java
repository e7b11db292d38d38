/*
 * A named node of the plan tree tied to its project, with a lock flag that is only read here and
 * an expanded flag that starts true. Its path is built by walking up through parent folders.
 * export writes a format and version header, then this folder and a slice of its children, each
 * node recursively as a name, a timestamp, a child count and the children themselves.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

/** A folder of a project's plan: it holds the project's connections and other folders. */
public class FolderNode extends Node4 {

    private final Project3 project;
    private boolean locked;
    private boolean expanded = true;

    public FolderNode(Project3 project, String name) {
        super(name);
        this.project = project;
    }

    /** Whether the folder can't be changed. */
    public boolean isLocked() {
        return locked;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** The folder's place in the plan: the names of the folders from the top, as a file path. */
    public String getPath() {
        // Recursion stops at the first parent that isn't a FolderNode, so the top folder's name
        // begins the path; folders A, B and C nested in turn give "A/B/C" with the platform
        // separator.
        return getParent() instanceof FolderNode parent ? parent.getPath() + File.separator + getName() : getName();
    }

    /** The views of the project show the folder as it is now. */
    public void refreshView() {
        // Refreshes through the project's change notice rather than any view held here.
        project.fireChanged();
    }

    /**
     * Writes the folder and its connections: the format and version first, then the name, date and nodes of each.
     * @param first the node to start at, or null for the first
     * @param recursive whether the folders under this one are written too
     * @param last the node to end at, or null for the last
     */
    public void export(ExportWriter writer, String format, String version, Node4 first, boolean recursive, Node4 last)
            throws IOException {
        // String.valueOf writes the text "null" for a null format or version instead of failing.
        writer.writeUTF(String.valueOf(format));
        writer.writeUTF(String.valueOf(version));
        List<Node4> nodes = getChildren();
        // If first isn't among the children, indexOf gives -1 and max turns it into 0, so writing
        // starts at the beginning.
        int from = first == null ? 0 : Math.max(0, nodes.indexOf(first));
        // If last isn't among the children, to becomes 0, and Math.max(from, to) below then gives
        // an empty slice instead of an exception; with five children, first at 1 and last at 3,
        // the slice runs from 1 to 4 and holds three nodes.
        int to = last == null ? nodes.size() : nodes.indexOf(last) + 1;
        writeNode(writer, this, nodes.subList(from, Math.max(from, to)), recursive);
        writer.flush();
    }

    private static void writeNode(ExportWriter writer, Node4 node, List<Node4> children, boolean recursive)
            throws IOException {
        writer.writeUTF(String.valueOf(node.getName()));
        // The node's date is written as milliseconds since the epoch.
        writer.writeLong(node.getCalendar().getTimeInMillis());
        // Folders among the children are dropped unless recursive is set, and the count written is
        // that of the filtered list, so a reader knows how many records follow.
        List<Node4> written = children.stream().filter(child -> recursive || !(child instanceof FolderNode)).toList();
        writer.writeInt(written.size());
        for (Node4 child : written) {
            // Only the top level is sliced by first and last; deeper levels write all of their
            // children.
            writeNode(writer, child, child.getChildren(), recursive);
        }
    }
}
