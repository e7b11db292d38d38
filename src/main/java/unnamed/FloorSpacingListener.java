/*
 * Adds no behaviour to HeightSliderListener; it is built with the same preferences dialog.
 */
package unnamed;

/** Writes the controls of the preferences into the settings of the item shown each time the room between its floors changes. */
class FloorSpacingListener extends HeightSliderListener {

    FloorSpacingListener(PreferencesDialog dialog) {
        super(dialog);
    }
}
