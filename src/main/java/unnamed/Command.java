/*
 * Computes and applies rotations or translations of a model item, and also serves as the action of
 * a scan window's always-on-top toggle. For edits, configure sets the mode and the axes, run turns
 * an axis and an amount into a result matrix and flags, and transform restores a saved state and
 * then applies a change, with an optional repaint and commit. A shared instance, made when first
 * asked for, serves the views, and of builds one bound to an item.
 */
package unnamed;

import geom.Matrix2;
import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Vector3d;

/** A change of an item of a model: it turns or moves it, and can set it back to a state it had. */
public class Command implements java.awt.event.ActionListener {

    /**
     * The flag bits can be combined: both set give 3.
     */
    public static final int ROTATED = 1;
    public static final int MOVED = 2;

    /** What the last change did: its flags. */
    public int flags;
    private ViewMode2 mode = ViewMode2.DEFAULT;
    private Matrix2 axes = Angles.identity();
    private Matrix2 result = Angles.identity();
    private Attachment source;

    public static Command create() {
        return new Command();
    }

    /**
     * Readies the command for a change of the mode.
     * @param axes the axes that the change is made along
     * @param count how many items the change moves
     */
    public void configure(ViewMode2 mode, Document2 document, Matrix2 axes, int count) {
        this.mode = mode;
        this.axes = axes;
    }

    /** Makes the change of the item: a turn by the amount in radians about the axis, or a move by it along the axis. */
    void run(Attachment item, geom.Vector3 axis, double amount) {
        // The item is kept even when the axis is zero, so getSource and getState refer to it after
        // any run.
        source = item;
        Vector3d direction = new Vector3d(axis.x, axis.y, axis.z);
        // The axis is mapped through the configured axes before use, so the caller gives it in
        // their frame.
        axes.transform(direction);
        result = Angles.identity();
        flags = 0;
        // A zero direction cannot be normalized, so the result stays the identity and the flags
        // stay 0.
        if (direction.length() == 0) {
            return;
        }
        direction.normalize();
        // Modes other than rotate and translate leave the identity result and no flags.
        if (mode == ViewMode2.ROTATE) {
            result.set(new AxisAngle4d(direction, amount));
            flags = ROTATED;
        } else if (mode == ViewMode2.TRANSLATE) {
            // After normalizing, scaling by the amount makes the move exactly that long: with
            // identity axes, axis (0,0,2) and amount 5 move the item 5 along z.
            direction.scale(amount);
            result.setTranslation(direction);
            flags = MOVED;
        }
    }

    /** The change that the command made last. */
    public Matrix2 getResult() {
        return result;
    }

    /** The item that the command changes. */
    public Attachment getSource() {
        return source;
    }

    /** The command's name: the title of its item, or null where it has none. */
    public String getName() {
        return source == null ? null : source.getTitle();
    }

    /** The state of the item now, to set it back to later. */
    public Object getState() {
        return source == null ? null : source.getTransform();
    }

    /**
     * Sets the item back to the state and makes the change from there.
     * @param turns whether the change is told as one that turns
     * @param moves whether it is told as one that moves
     * @param repaint whether the program's windows show the item where it is now
     * @param preview whether the change is only shown; else it is ended
     */
    public void transform(Matrix2 change, Object state, boolean turns, boolean moves, boolean repaint, boolean preview) {
        // The state must be a matrix, as getState returns; the item is put back first so that the
        // change starts from that state.
        source.setTransform((Matrix2) state);
        // With turns and moves both true, the flags are 3.
        flags = (turns ? ROTATED : 0) | (moves ? MOVED : 0);
        source.update(change, flags);
        if (repaint) {
            WindowManager.getActive().ifPresent(WindowManager::refresh);
        }
        // The commit comes only after the update, and only for a final change, not a preview.
        if (!preview) {
            source.commit();
        }
    }

    private static Command current;

    /** The command that the views make their changes with, made the first time it is asked for. */
    public static Command get() {
        // Made on the first call and then kept for all later calls.
        if (current == null) {
            current = create();
        }
        return current;
    }

    /** Forgets the item that the command changes and what it did to it. */
    public void clear() {
        // The result goes back to the identity and the flags to 0, as after a run with a zero
        // axis.
        source = null;
        result = Angles.identity();
        flags = 0;
    }

    /** The window whose always on top toggle the command follows, where it is one. */
    private java.util.function.Supplier<? extends javax.swing.JFrame> window;

    public Command() {
    }

    /** The command of the scan window's toggle, which keeps the window on top of the others while it is selected. */
    public Command(java.util.function.Supplier<? extends javax.swing.JFrame> window, String name) {
        this.window = window;
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {
        // The toggle's selected state is copied to the window on each action, and the frame is
        // taken from the supplier at that moment.
        window.get().setAlwaysOnTop(((javax.swing.AbstractButton) event.getSource()).isSelected());
    }

    public static Command of(Attachment item) {
        // Only the item is set; the mode stays default and the axes identity until configure is
        // called.
        Command command = new Command();
        command.source = item;
        return command;
    }
}
