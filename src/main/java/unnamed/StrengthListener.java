/*
 * Recounts the demo's reachable sections in the settings dialog whenever the strength control it
 * listens to changes.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Counts again the sections that the demo reaches each time its strength changes. */
class StrengthListener implements ChangeListener {

    private final SettingsDialog dialog;

    StrengthListener(SettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        dialog.updateCountInfo();
    }
}
