/*
 * Calls the owner's updateOptions on every change of the spinner it is attached to.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Renames the disk roots window's outputs when their first number changes. */
class SpinnerListener implements ChangeListener {

    final DiskRoots owner;

    SpinnerListener(DiskRoots owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.updateOptions();
    }
}
