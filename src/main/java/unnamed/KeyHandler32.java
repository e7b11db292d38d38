/*
 * On each key release, stores whether the value field holds a valid float, then enables start only
 * when both that check and the path succeed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the number typed into the search frame's value field; the start button is enabled while it is one. */
class KeyHandler32 extends KeyAdapter {

    private final SearchFrame frame;

    KeyHandler32(SearchFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        frame.ready = frame.validateFloat(frame.floatField);
        SearchFrame.startButton.setEnabled(frame.loadPath() && frame.ready);
    }
}
