/*
 * Couples a view to the frame it edits, forwarding edit commands to the command itself. The
 * no-frame form collects parts into a list until finish fixes it. logEdit writes one debug line
 * per pointer edit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A model as a view shows it: the frame that the view changes its items in. */
public class Document2 {

    private final Frame2 frame;

    public Document2(Frame2 frame) {
        this.frame = frame;
    }

    public Frame2 getFrame() {
        return frame;
    }

    /** Makes the command the change of the item by the amount along the axis, or about it. */
    public void apply(Attachment item, geom.Vector3 axis, double amount, Command command) {
        // Does no work of its own; the command applies itself to the item.
        command.run(item, axis, amount);
    }

    /**
     * Stays mutable until finish replaces it.
     */
    private List<Object> parts = new ArrayList<>();

    /** A model that is built as a tree of parts, in no frame. */
    public Document2() {
        // The frame is null here, so getFrame returns null for such models.
        this(null);
    }

    /** Adds a part to the tree. */
    public void add(Object part) {
        parts.add(part);
    }

    /** Ends the tree: no part is added to it after this. */
    public void finish() {
        // List.copyOf gives an unmodifiable list, so a later add throws
        // UnsupportedOperationException. It also throws a NullPointerException if a null part was
        // added.
        parts = List.copyOf(parts);
    }

    /** Writes the change that the command made to the item, with where the pointer was pressed and where it is, to the log. */
    public static void logEdit(Node3 item, String command, Constraint view, int pressX, int pressY, int x, int y) {
        // Logged at debug level, for example "move Wall (10, 20) -> (15, 20)".
        Log.logger.debug(command + " " + item.getName() + " (" + pressX + ", " + pressY + ") -> (" + x + ", " + y + ")");
    }
}
