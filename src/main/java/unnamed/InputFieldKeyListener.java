/*
 * On every key release in the batch converter's input field, the typed text becomes the
 * converter's input folder and updateConvertButton is called.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

/** Takes the input folder that is typed into the batch converter and checks whether it can convert. */
class InputFieldKeyListener extends KeyAdapter {

    final BatchConverter owner;

    InputFieldKeyListener(BatchConverter owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // A File is made on each key, even for a partly typed path, and is not checked to exist
        // here.
        owner.inputDir = new File(owner.inputField.getText());
        owner.updateConvertButton();
    }
}
