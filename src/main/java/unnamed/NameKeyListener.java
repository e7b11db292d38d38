package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the project dialog's choices again as the project's name is typed. */
class NameKeyListener extends KeyAdapter {

    final ProjectDialog owner;

    NameKeyListener(ProjectDialog owner) {
        this.owner = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        owner.refresh();
    }
}
