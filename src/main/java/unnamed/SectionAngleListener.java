package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes the angle of the sections, a hundredth of the slider's value, to the scene; the views follow once the slider is let go. */
class SectionAngleListener implements ChangeListener {

    private final PreferencesDialog dialog;

    SectionAngleListener(PreferencesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Forwards each slider move as value/100, so 4500 gives 45.0. The flag is true only once
        // the drag has ended, so values sent during it are marked as in progress.
        dialog.pushSecondValue(dialog.sectionAngleSlider.getValue() / 100.0, !dialog.sectionAngleSlider.getValueIsAdjusting());
    }
}
