/*
 * Enables the frame's apply filter button on every key release, including keys such as arrows that
 * change no text.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** A changed filter of the image batch frame is to be applied again: its button is enabled. */
class FilterKeyListener extends KeyAdapter {

    private final ImageBatchFrame frame;

    FilterKeyListener(ImageBatchFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        frame.applyFilterButton.setEnabled(true);
    }
}
