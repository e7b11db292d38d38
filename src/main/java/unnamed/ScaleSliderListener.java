/*
 * Adds nothing to HeightSliderListener and only hands the dialog to the superclass, so it behaves
 * exactly like its parent.
 */
package unnamed;

/** Writes the controls of the preferences into the settings of the item shown each time the scale of its labels changes. */
class ScaleSliderListener extends HeightSliderListener {

    ScaleSliderListener(PreferencesDialog dialog) {
        super(dialog);
    }
}
