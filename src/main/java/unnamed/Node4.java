/*
 * Keeps a named node in a tree of parent and child links, with a date and time and a row position
 * for a timeline view. The add and remove methods keep each child's parent link in step with this
 * node's child list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;

/** A node of a project's tree: a named item. */
public class Node4 {

    private String name;

    public Node4(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private Node4 parent;

    /**
     * Both child getters return this same list, so editing it directly skips add and remove and
     * leaves parent links unchanged.
     */
    private final ArrayList<Node4> children = new ArrayList<>();

    /**
     * Holds the current time in the default zone, taken when the node is created.
     */
    private final Calendar calendar = Calendar.getInstance();

    private int rowIndex;

    public void setName(String name) {
        this.name = name;
    }

    public Node4 getParent() {
        return parent;
    }

    public ArrayList<Node4> getChildren() {
        return children;
    }

    public ArrayList<Node4> getChildNodes() {
        return children;
    }

    public void add(Node4 child) {
        child.parent = this;
        children.add(child);
    }

    public void remove(Node4 child) {
        // The parent link is cleared only if the child was in this list, so removing some other
        // node leaves that node's parent as it was.
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    /** The node's date and time. */
    public Calendar getCalendar() {
        return calendar;
    }

    public Calendar getDateTime() {
        return calendar;
    }

    public double getTimeMillis() {
        return calendar.getTimeInMillis();
    }

    /** Where the timeline view shows the node: the top of its row, in pixels. */
    public int getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    @Override
    public String toString() {
        return name;
    }
}
