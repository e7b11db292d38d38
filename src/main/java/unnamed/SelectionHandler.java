/*
 * Asks the object list dialog to refresh its buttons on every selection change, including changes
 * raised while a selection is still being adjusted.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Enables the buttons of the object list that the row chosen allows. */
class SelectionHandler implements ListSelectionListener {

    private final ObjectListDialog dialog;

    SelectionHandler(ObjectListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        dialog.updateButtonStates();
    }
}
