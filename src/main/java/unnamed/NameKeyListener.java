/*
 * Runs a check after every key release in a name field. Each constructor stores its own action in
 * check, so the check that runs depends on which dialog built the listener.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the choices of the project dialog, or of the settings dialog, again as a name is typed. */
class NameKeyListener extends KeyAdapter {

    private final Runnable check;

    NameKeyListener(ProjectDialog owner) {
        check = owner::refresh;
    }

    NameKeyListener(SettingsDialog2 owner) {
        check = () -> {
            // The settings dialog is marked changed before its validity is worked out again, in
            // that order on every key.
            owner.markDirty();
            owner.updateValidity();
        };
    }

    @Override
    public void keyReleased(KeyEvent e) {
        check.run();
    }
}
