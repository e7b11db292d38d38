/*
 * Passes the dialog to HeightSliderListener and adds nothing, so it acts exactly as that listener
 * does.
 */
package unnamed;

/** Writes the controls of the preferences into the settings of the item shown each time the width of its lines changes. */
class LineWidthListener extends HeightSliderListener {

    LineWidthListener(PreferencesDialog dialog) {
        super(dialog);
    }
}
