/*
 * Holds a connection's state as plain fields: its command and target attachments, active switch,
 * placement, offset, six axis limits, trail, bookings and history. The only derived value is the
 * placement, which update and prepare copy from the target's global transform at the moment of the
 * call. Getters hand out the live offset, limits and lists, not copies, so callers change the
 * connection by changing what they get.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A connection of a project's plan, in a folder: it joins an item of the scene (its command) to another (its
 * target), with the placement and offset between them, the limits of its six axes, its bookings and its history.
 */
public class Connection2 extends Node4 {

    /** The limits of a connection's axes: three moves and three turns. */
    public static class Limits {
        /**
         * The AxisValue fields are final, so limits are changed in place on these objects, never
         * swapped out.
         */
        public final AxisValue limit1 = new AxisValue();
        public final AxisValue limit2 = new AxisValue();
        public final AxisValue limit3 = new AxisValue();
        public final AxisValue limit4 = new AxisValue();
        public final AxisValue limit5 = new AxisValue();
        public final AxisValue limit6 = new AxisValue();
    }

    private Attachment command;
    private Attachment target;
    private boolean active = true;
    private geom.Transform transform;
    /**
     * Starts as a new Vector3 rather than null, so getOffset gives an object before any offset is
     * set.
     */
    private geom.Vector3 offset = new geom.Vector3();
    private final Limits limits = new Limits();
    private ItemEntry entry;
    private final ArrayList<Booking> bookings = new ArrayList<>();
    private final ArrayList<HistoryEntry> historyEntries = new ArrayList<>();

    public Connection2(String name) {
        super(name);
    }

    public Node4 getFolder() {
        // The folder is simply the parent node, null while the connection is not in one.
        return getParent();
    }

    public Attachment getCommand() {
        return command;
    }

    public void setCommand(Attachment command) {
        this.command = command;
    }

    public Attachment getTarget() {
        return target;
    }

    public void setTarget(Attachment target) {
        this.target = target;
    }

    public boolean isActive() {
        return active;
    }

    /** Whether the connection moves its command along with its target. */
    public void setActive(boolean active) {
        this.active = active;
    }

    /** Readies the connection to be made active: it takes the placement of its target as it is now. */
    public void prepare() {
        // Identical to update: a snapshot of the target's current placement.
        update();
    }

    /** Takes the placement of the target as the connection's, where it has a target. */
    public void update() {
        // Without a target, the previous placement, or null, is kept unchanged.
        if (target != null) {
            // A copy at call time: later moves of the target reach the connection only through
            // another update.
            transform = target.getGlobalTransform();
        }
    }

    /** Where the connection is, or null before it has been placed. */
    public geom.Transform getTransform() {
        return transform;
    }

    public void setTransform(geom.Transform transform) {
        this.transform = transform;
    }

    /** The vector from the connection's start to its end. */
    public geom.Vector3 getOffset() {
        return offset;
    }

    public void setOffset(geom.Vector3 offset) {
        this.offset = offset;
    }

    public Limits getLimits() {
        return limits;
    }

    /** The trail that the connection follows, or null. */
    public ItemEntry getEntry() {
        return entry;
    }

    public void setEntry(ItemEntry entry) {
        this.entry = entry;
    }

    public ArrayList<Booking> getBookings() {
        // Callers add and remove bookings on this list directly.
        return bookings;
    }

    public ArrayList<HistoryEntry> getHistoryEntries() {
        return historyEntries;
    }
}
