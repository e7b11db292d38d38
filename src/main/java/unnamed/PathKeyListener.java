/*
 * Watches the export window's path field and, when a released key is Enter, passes that field and
 * its label to the window's validateInput.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Reads the data set whose folder is typed into the export window's path field, when the typing ends with Enter. */
class PathKeyListener extends KeyAdapter {

    private final ExportFrame owner;

    PathKeyListener(ExportFrame owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        // Only Enter counts, so a folder that is still being typed is not read at every keystroke.
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.validateInput(owner.pathField, owner.pathLabel);
        }
    }
}
