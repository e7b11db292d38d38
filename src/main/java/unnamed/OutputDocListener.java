/*
 * Gives the frame's validatePaths to the base listener as the action to run on each text change.
 */
package unnamed;

/** Checks the space of the scan window's folders again each time the output folder's text changes. */
class OutputDocListener extends TextChangeListener {

    OutputDocListener(MainWindow2 frame) {
        super(frame::validatePaths);
    }
}
