package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Writes the controls of the preferences into the settings of the item shown each time the height of its sections changes. */
class HeightSliderListener implements ChangeListener {

    private final PreferencesDialog dialog;

    HeightSliderListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        dialog.notifySettingsChanged();
    }
}
