/*
 * On each key release, reloads the typed path, then enables the start button only when the path
 * loaded and the value field was last found valid.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Reads the folder that is typed into the search frame's path field; the start button is enabled while it is there. */
class KeyHandler3 extends KeyAdapter {

    private final SearchFrame frame;

    KeyHandler3(SearchFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        SearchFrame.startButton.setEnabled(frame.loadPath() && frame.ready);
    }
}
