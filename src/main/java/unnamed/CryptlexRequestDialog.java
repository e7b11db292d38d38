/*
 * Adds nothing to ReportDialog: all five arguments go to its constructor unchanged, so the
 * dialog's behaviour is inherited.
 */
package unnamed;

import javax.swing.JDialog;

/** The request for the activation or release of a licence that the Cryptlex engine checks. */
class CryptlexRequestDialog extends ReportDialog {

    private static final long serialVersionUID = 1L;

    CryptlexRequestDialog(JDialog parent, boolean registering, String userKey, String hostKey, AppInfo2 licence) {
        super(parent, registering, userKey, hostKey, licence);
    }
}
