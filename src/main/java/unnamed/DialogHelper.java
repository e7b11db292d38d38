/*
 * Gathers the licence steps the program's dialogs share. a creates the session's licence info on
 * first use and shows the licence engine's dialog whenever that info asks for it. It then copies
 * whether the licence is active into the feature flag, so the flag always reflects the last check.
 */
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

    /**
     * Checks the session's licence, reading it where the session has none, and shows the activation
     * dialog while it doesn't let the program run; the feature is on where the licence lets it run.
     */
    static boolean a(Session session, FeatureFlag feature) {
        // The licence info is created only once per session; later calls reuse it.
        if (session.getAppInfo() == null) {
            session.setLicence(new AppInfo2(session, ProductType.MYSURVEYAPPLICATION));
        }
        // The licence dialog is shown with no owner window each time the licence info still says
        // it needs one.
        if (session.getAppInfo().isDialogRequired()) {
            showEngineDialog(null, session);
        }
        // Set on every call, so a licence that is no longer active switches the feature back off.
        feature.setEnabled(session.getAppInfo().isActive());
        return feature.isEnabled();
    }

    /**
     * The same check as a, under a readable name.
     */
    static boolean isLicensed(Session session, FeatureFlag feature) {
        return a(session, feature);
    }
}
