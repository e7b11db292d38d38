/*
 * When Enter is released, passes the field's text to the image batch frame's onFilesDropped as a
 * one-file array, so a typed path takes the same route as a drop.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.text.JTextComponent;

/** Takes the input folder typed into the image batch frame once the user presses enter, as one dropped. */
class InputKeyListener extends KeyAdapter {

    private final ImageBatchFrame frame;

    InputKeyListener(ImageBatchFrame frame) {
        this.frame = frame;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            // The event source is cast to JTextComponent, so this listener may only be added to
            // text components; on any other component the cast throws ClassCastException.
            frame.onFilesDropped(new File[] { new File(((JTextComponent) event.getSource()).getText()) });
        }
    }
}
