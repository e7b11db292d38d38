/*
 * OPEN_MULTIPLE turns on multi-selection; only SAVE_ONE shows a save dialog.
 */
package unnamed;

/** What a file chooser asks for. */
public enum FileDialogMode {
    OPEN_ONE,
    OPEN_MULTIPLE,
    SAVE_ONE
}
