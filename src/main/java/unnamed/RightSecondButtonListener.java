/*
 * Behaves exactly as LeftFirstButtonListener; it only passes the panel on.
 */
package unnamed;

/** The pointer of another button of the zoom panel, as {@link LeftFirstButtonListener} shows it. */
class RightSecondButtonListener extends LeftFirstButtonListener {

    RightSecondButtonListener(ZoomPanel panel) {
        super(panel);
    }
}
