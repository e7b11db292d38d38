/*
 * Adds only a constructor; all behaviour comes from HeightSliderListener, with the dialog passed
 * through to it.
 */
package unnamed;

/** Writes the controls of the preferences into the settings of the item shown each time the showing of its grid changes. */
class ShowGridListener extends HeightSliderListener {

    ShowGridListener(PreferencesDialog dialog) {
        super(dialog);
    }
}
