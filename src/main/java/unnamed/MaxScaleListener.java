/*
 * Forwards every slider move to the preferences dialog as its fourth value, with a flag that is
 * true only once the slider is no longer adjusting.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the greatest scale, in metres, to the scene; the views follow once the slider is let go. */
class MaxScaleListener implements ChangeListener {

    private final PreferencesDialog dialog;

    MaxScaleListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        dialog.pushFourthValue(dialog.maxScaleSlider.getValue(), !dialog.maxScaleSlider.getValueIsAdjusting());
    }
}
