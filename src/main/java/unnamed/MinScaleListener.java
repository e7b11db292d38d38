/*
 * Forwards every move of the slider to the dialog as its first value, with a flag that is true
 * only once the slider is no longer adjusting.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the least scale, in metres, to the scene; the views follow once the slider is let go. */
class MinScaleListener implements ChangeListener {

    private final PreferencesDialog dialog;

    MinScaleListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        dialog.pushFirstValue(dialog.minScaleSlider.getValue(), !dialog.minScaleSlider.getValueIsAdjusting());
    }
}
