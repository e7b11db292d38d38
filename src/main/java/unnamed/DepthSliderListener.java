/*
 * Passes the dialog unchanged to the height slider's listener, so the depth slider is handled
 * exactly as the height slider is.
 */
package unnamed;

/** Writes the controls of the preferences into the settings of the item shown each time the depth of its sections changes. */
class DepthSliderListener extends HeightSliderListener {

    DepthSliderListener(PreferencesDialog dialog) {
        super(dialog);
    }
}
