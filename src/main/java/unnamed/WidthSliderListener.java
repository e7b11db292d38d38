/*
 * Adds no behaviour to HeightSliderListener; the width slider reuses its handling for the same
 * dialog.
 */
package unnamed;

/** Writes the controls of the preferences into the settings of the item shown each time the width of its sections changes. */
class WidthSliderListener extends HeightSliderListener {

    WidthSliderListener(PreferencesDialog dialog) {
        super(dialog);
    }
}
