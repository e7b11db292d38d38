/*
 * On every key release in the cache folder field, marks the settings dialog as changed, makes that
 * folder required and checks the dialog again.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the settings dialog again as the cache folder is typed: it is then required. */
class CacheKeyListener extends KeyAdapter {

    final SettingsDialog2 dialog;

    CacheKeyListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        dialog.dirty = true;
        dialog.cacheDirRequired = true;
        dialog.updateValidity();
    }
}
