/*
 * Passes the dialog to HeightSliderListener and adds nothing, so it behaves exactly as that
 * listener does.
 */
package unnamed;

/** Writes the controls of the preferences into the settings of the item shown each time the count of its levels changes. */
class LevelCountListener extends HeightSliderListener {

    LevelCountListener(PreferencesDialog dialog) {
        super(dialog);
    }
}
