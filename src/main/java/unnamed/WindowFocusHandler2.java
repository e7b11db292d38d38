/*
 * Passes the result dialog as the key handler with no project, so the active manager is used.
 */
package unnamed;

/** Gives the result dialog its keys while it has the focus. */
class WindowFocusHandler2 extends WindowFocusHandler {

    WindowFocusHandler2(ResultDialog dialog) {
        super(dialog);
    }
}
