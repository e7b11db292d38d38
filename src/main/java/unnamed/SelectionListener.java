/*
 * Keeps the disk roots remove button in step with the table's selection.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Lets the disk roots window's remove button follow the rows that are selected. */
class SelectionListener implements ListSelectionListener {

    final DiskRoots owner;

    SelectionListener(DiskRoots owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        // Changes still in progress during a drag are skipped, so the button updates once per
        // settled selection.
        if (!event.getValueIsAdjusting()) {
            owner.updateRemoveButton(owner.pageTable.getTable());
        }
    }
}
