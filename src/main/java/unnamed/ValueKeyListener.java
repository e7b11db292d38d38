/*
 * Marks the settings dialog as edited on each key release, makes the library folder required, and
 * rechecks the dialog.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the settings dialog again as the library folder is typed: it is then required. */
class ValueKeyListener extends KeyAdapter {

    final SettingsDialog2 dialog;

    ValueKeyListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Both flags are set before updateValidity so that the check sees the field as edited and
        // required.
        dialog.dirty = true;
        dialog.libraryDirRequired = true;
        dialog.updateValidity();
    }
}
