/*
 * Both overloads end by showing a new ActivationDialog for the session; the ConfigStore one takes
 * its session from the store.
 */
package unnamed;

import java.awt.Window;

/** Shows the licence of the session: the activation dialog. */
class LicenseDialog {

    static void show(Window owner, ConfigStore config) {
        show(owner, config.getSession());
    }

    static void show(Window owner, Session session) {
        new ActivationDialog(owner, session).setVisible(true);
    }
}
