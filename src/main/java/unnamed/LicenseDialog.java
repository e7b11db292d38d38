package unnamed;

import java.awt.Window;

/** Shows the licence of the session: the activation dialog. */
class LicenseDialog {

    static void show(Window owner, ConfigStore config) {
        new ActivationDialog(owner, config.getSession()).setVisible(true);
    }
}
