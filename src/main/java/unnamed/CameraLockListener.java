/*
 * On a click, toggles the device's camera lock when the project is lockable and the context's lock
 * check passes. It then syncs the perspective button with the lock state and refreshes the
 * toolbar.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Locks the camera of the device of the navigation toolbar, or frees it, where the project can be locked. */
class CameraLockListener extends MouseAdapter {

    final NavigationToolbar toolbar;
    private final AppContext2 context;
    private final AudioDevice device;
    private final boolean lockable;

    CameraLockListener(NavigationToolbar toolbar, AppContext2 context, AudioDevice device, boolean lockable) {
        this.toolbar = toolbar;
        this.context = context;
        this.device = device;
        this.lockable = lockable;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (lockable && context.checkLock(false)) {
            device.setCameraLocked(!device.isCameraLocked());
        }
        // This runs even when the toggle was refused, so the button always shows the device's real
        // state.
        toolbar.perspectiveButton.setSelected(device.isCameraLocked());
        toolbar.refreshButtons();
    }
}
