/*
 * Logs each change at debug level and then queues work on the Swing event thread. Unless quiet, it
 * refreshes the active window. For each changed ModelNode2 it fires a ModelEvent on the active
 * window.
 */
package unnamed;

import java.util.Arrays;

import javax.swing.SwingUtilities;

/** Tells the program of the changes of a project's model: its windows show the model as it is now. */
public class Notifier {

    /**
     * @param source what changed: the record of a folder, where it is known
     * @param quiet whether the windows are left as they are
     * @param items the items that changed
     */
    public void notify(ChangeType type, Object source, boolean quiet, Object... items) {
        Log.logger.debug(type + " " + source + " " + Arrays.toString(items));
        if (!quiet) {
            // Queued with invokeLater, so the refresh runs after this call returns, and only if a
            // window is active at that time.
            SwingUtilities.invokeLater(() -> WindowManager.getActive().ifPresent(WindowManager::refresh));
        }
        for (Object item : items) {
            // Items of other types are only logged. Events are sent even when quiet, and they
            // carry the flag.
            if (item instanceof ModelNode2 model) {
                ModelEvent event = new ModelEvent(model, type, quiet);
                SwingUtilities.invokeLater(() -> WindowManager.getActive().ifPresent(w -> w.fireModelEvent(event)));
            }
        }
    }

    /** Tells of the change of the source: another name of {@link #notify}. */
    public void fireChange(ChangeType type, Object source, boolean quiet) {
        notify(type, source, quiet);
    }

    /** Tells of the change of the item of the source. */
    public void fire(ChangeType type, Object source, boolean quiet, Object item) {
        notify(type, source, quiet, item);
    }
}
