package unnamed;

/**
 * A node of a project's structure: an item of a type, with its name, title, flags and properties, which the project's
 * window pages through and exports. The kinds of node set these as they are read.
 */
public class Node3 {

    protected String id = "";
    protected String name = "";
    protected String title = "";
    protected String type = getClass().getSimpleName();
    protected byte flags;
    protected boolean active = true;
    protected boolean navigable = true;
    /** The node that this one is paired with, or null. */
    protected Node3 partner;
    /** The direction that the node faces. */
    protected Globals.Vector3 orientation = new Globals.Vector3(0, 0, 1);
    /** The node's properties, or null where it has none. */
    protected PropertyMap properties;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /** The name of the node's type, as exports key it. */
    public String getTypeName() {
        return type;
    }

    /** Whether the node has all the bits of the flag. */
    public boolean hasFlag(byte flag) {
        return (flags & flag) == flag;
    }

    public boolean isActive() {
        return active;
    }

    /** Whether the node can be paged through and turned in the window. */
    public boolean isNavigable() {
        return navigable;
    }

    public boolean isPaired() {
        return partner != null;
    }

    public Globals.Vector3 getOrientation() {
        return orientation;
    }

    /**
     * The node's properties, or null where it has none.
     * @param session the export's session that reads them
     */
    public PropertyMap getProperties(PropertyMap session) {
        return properties;
    }
}
