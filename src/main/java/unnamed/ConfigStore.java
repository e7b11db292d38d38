/*
 * Lists what a licence check reads: the startup stage, whether the dialog was asked for, the
 * enabled switch, where the licence files lie and by what name, and the session to show. The
 * getters are only declared here; they say nothing of how the values are found.
 */
package unnamed;

import java.nio.file.Path;

/** The settings that the check of the licence reads: where the licence files are, and when to show the licence. */
interface ConfigStore {

    /** Whether the licence can be used. */
    interface LicenseSettings {
        boolean isEnabled();
    }

    /** How far the program has started. */
    ComponentState getStartupState();

    boolean isLicenseDialogRequested();

    LicenseSettings getLicenseSettings();

    Path getLicenseDirectory();

    /** The name of the licence files, without their extension. */
    String getLicenseFileName();

    /** The path of the licence file that comes with the program, without its extension. */
    String getLicenseFileBase();

    /** The session whose licence the licence dialog shows. */
    Session getSession();
}
