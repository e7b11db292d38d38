/*
 * Forwards each slider move to the dialog as the zoom, value/100, so 250 gives 2.5.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the zoom of the sections, a hundredth of the slider's value, to the scene; the views follow once the slider is let go. */
class SectionZoomListener implements ChangeListener {

    private final PreferencesDialog dialog;

    SectionZoomListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // The flag is true only once the drag ends, so values sent during the drag are marked as
        // in progress.
        dialog.pushThirdValue(dialog.sectionZoomSlider.getValue() / 100.0, !dialog.sectionZoomSlider.getValueIsAdjusting());
    }
}
