/*
 * Calls the panel's updateStepSize after every key release in the field it listens to, whichever
 * key was pressed.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Makes the step of a transform panel's spinner that of the digit before the caret, whenever the caret moves by a key. */
class FieldKeyListener extends KeyAdapter {

    private final TransformPanel panel;

    FieldKeyListener(TransformPanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        panel.updateStepSize();
    }
}
