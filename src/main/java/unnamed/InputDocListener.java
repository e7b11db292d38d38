/*
 * Acts exactly as OutputDocListener does for the frame, with no code of its own.
 */
package unnamed;

/** Checks the space again each time the text of the scan window's copy folder changes. */
class InputDocListener extends OutputDocListener {

    InputDocListener(MainWindow2 frame) {
        super(frame);
    }
}
