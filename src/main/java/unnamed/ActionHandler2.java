/*
 * Defines how a view hands out expand-button listeners, refreshes its items and detaches one,
 * along with a static factory for progress indicators.
 */
package unnamed;

import java.awt.event.ActionListener;

/** Handles what the user does with the items of a view. */
interface ActionHandler2 {

    /** What the item's expand button does. */
    ActionListener actionFor(ExpandableItem item);

    /** Shows the items again after one of them changed. */
    void refresh();

    void detach(ExpandableItem item);

    /**
     * The progress of a job that is shown from now on.
     * @param message what the job does
     * @param progress how far it is, from 0 to 1, or below 0 where that is not known
     */
    static ScanProgress showProgress(String title, String message, float progress) {
        // The indicator is created from the title alone.
        return ProgressFactory.create(title);
    }
}
