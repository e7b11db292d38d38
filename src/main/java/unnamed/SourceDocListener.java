/*
 * Passes the frame's loadSelectedFile to TextChangeListener as the action to run on each change.
 */
package unnamed;

/** Loads the source of the scan window again each time its text changes. */
class SourceDocListener extends TextChangeListener {

    SourceDocListener(MainWindow2 frame) {
        super(frame::loadSelectedFile);
    }
}
