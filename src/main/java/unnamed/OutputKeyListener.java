/*
 * Runs one check on key release, chosen by the constructor: the disk space frame checks on every
 * key, the image batch frame only on Enter.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Takes the output folder that the user types into a frame. */
class OutputKeyListener extends KeyAdapter {

    private final Runnable check;
    private final boolean onEnter;

    /** The disk space frame counts the space again at each key. */
    OutputKeyListener(DiskSpaceFrame frame) {
        check = frame::validateOutput;
        onEnter = false;
    }

    /** The image batch frame checks its options again once the user presses enter. */
    OutputKeyListener(ImageBatchFrame frame) {
        check = () -> frame.refreshState(0);
        onEnter = true;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // When onEnter is false every key passes; when it is true only Enter runs the check.
        if (!onEnter || event.getKeyCode() == KeyEvent.VK_ENTER) {
            check.run();
        }
    }
}
