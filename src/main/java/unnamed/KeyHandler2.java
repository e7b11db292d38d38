/*
 * Rebuilds the owner's rows on every key release, so the shown names follow each typed character.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Renames the disk roots window's outputs as their number pattern is typed. */
class KeyHandler2 extends KeyAdapter {

    final DiskRoots owner;

    KeyHandler2(DiskRoots owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent event) {
        owner.refreshRows();
    }
}
