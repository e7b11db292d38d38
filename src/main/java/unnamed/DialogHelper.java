package unnamed;

import java.awt.Window;

/** What the program's dialogs do about the licence. */
class DialogHelper {

    /** The activation dialog closes without a licence type: it is disposed, which ends the program unless the licence is valid. */
    static void handleUndefinedLicense(ActivationDialog dialog) {
        dialog.dispose();
    }

    /** Shows the licence dialog of the licence engine for the session's licence. */
    static void showEngineDialog(Window owner, Session session) {
        LicenseDialog.show(owner, session);
    }
}
