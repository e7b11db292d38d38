/*
 * Calls the frame's validateSource on every key release, so the check sees the field's text after
 * the key has taken effect.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Takes the source folder that the user types into the disk space frame. */
class SourceKeyListener extends KeyAdapter {

    private final DiskSpaceFrame frame;

    SourceKeyListener(DiskSpaceFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        frame.validateSource();
    }
}
