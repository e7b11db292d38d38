/*
 * On every key release, whatever the key, asks the batch converter to update its convert button,
 * so typing, deleting and pasting all count.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks whether the batch converter can convert whenever its output folder is typed. */
class OutputFieldKeyListener extends KeyAdapter {

    final BatchConverter owner;

    OutputFieldKeyListener(BatchConverter owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        owner.updateConvertButton();
    }
}
