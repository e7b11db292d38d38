/*
 * On every key release, marks the settings dialog dirty and then has it recompute its validity,
 * with the flag set before the recheck runs.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the settings dialog again as the data folder is typed. */
class PathKeyListener2 extends KeyAdapter {

    final SettingsDialog2 dialog;

    PathKeyListener2(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        dialog.dirty = true;
        dialog.updateValidity();
    }
}
