/*
 * Adds nothing to LeftFirstButtonListener and reacts to the pointer exactly as that listener does.
 */
package unnamed;

/** The pointer of another button of the zoom panel, as {@link LeftFirstButtonListener} shows it. */
class LeftSecondButtonListener extends LeftFirstButtonListener {

    LeftSecondButtonListener(ZoomPanel panel) {
        super(panel);
    }
}
