/*
 * Re-enables the frame's apply button on any key release in its field, whether or not the text
 * changed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Enables the search frame's filter button again once its filter is changed. */
class KeyHandler22 extends KeyAdapter {

    private final SearchFrame frame;

    KeyHandler22(SearchFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        frame.applyButton.setEnabled(true);
    }
}
