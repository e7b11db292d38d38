/*
 * On every released key in the download folder field, marks the settings dialog as changed, marks
 * the download folder as required and asks the dialog to check its validity again.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the settings dialog again as the download folder is typed: it is then required. */
class DownloadKeyListener extends KeyAdapter {

    final SettingsDialog2 dialog;

    DownloadKeyListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        dialog.dirty = true;
        dialog.downloadDirRequired = true;
        dialog.updateValidity();
    }
}
