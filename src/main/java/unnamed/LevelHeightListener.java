/*
 * Passes the dialog to HeightSliderListener and adds nothing, so its behaviour is that listener's.
 */
package unnamed;

/** Writes the controls of the preferences into the settings of the item shown each time the height of its levels changes. */
class LevelHeightListener extends HeightSliderListener {

    LevelHeightListener(PreferencesDialog dialog) {
        super(dialog);
    }
}
