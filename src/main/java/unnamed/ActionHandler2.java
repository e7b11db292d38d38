package unnamed;

import java.awt.event.ActionListener;

/** Handles what the user does with the items of a view. */
interface ActionHandler2 {

    /** What the item's expand button does. */
    ActionListener actionFor(ExpandableItem item);

    /** Shows the items again after one of them changed. */
    void refresh();

    void detach(ExpandableItem item);
}
