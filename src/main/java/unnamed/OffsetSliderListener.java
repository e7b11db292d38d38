/*
 * Adds nothing to HeightSliderListener; it only passes the dialog to its constructor.
 */
package unnamed;

/** Writes the controls of the preferences into the settings of the item shown each time the offset of its sections changes. */
class OffsetSliderListener extends HeightSliderListener {

    OffsetSliderListener(PreferencesDialog dialog) {
        super(dialog);
    }
}
