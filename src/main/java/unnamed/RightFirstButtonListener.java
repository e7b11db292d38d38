/*
 * Behaves exactly as LeftFirstButtonListener; it only passes the panel on.
 */
package unnamed;

/** The pointer of another button of the zoom panel, as {@link LeftFirstButtonListener} shows it. */
class RightFirstButtonListener extends LeftFirstButtonListener {

    RightFirstButtonListener(ZoomPanel panel) {
        super(panel);
    }
}
