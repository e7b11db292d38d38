/*
 * Reapplies the current look and feel to the settings dialog's whole component tree on each
 * settings change.
 */
package unnamed;

import javax.swing.SwingUtilities;

/** Draws the settings dialog anew, in the look now, where the program's settings change. */
class ThemeListener implements ChangeListener2 {

    final SettingsDialog2 dialog;

    ThemeListener(SettingsDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onChange(ChangeEvent2 event) {
        SwingUtilities.updateComponentTreeUI(dialog);
    }
}
