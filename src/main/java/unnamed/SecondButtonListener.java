/*
 * Adds nothing to FirstButtonListener, so both buttons act alike.
 */
package unnamed;

/** Closes a connection panel, as its other button does. */
class SecondButtonListener extends FirstButtonListener {

    SecondButtonListener(ConnectionPanel panel) {
        super(panel);
    }
}
