/*
 * Adapts one session and its licence file to ConfigStore. The directory, file name and base come
 * from the file's absolute path, while the startup state, the dialog flag and the licence check
 * are looked up from WindowManager, Config.store and the session each time they are called.
 */
package unnamed;

import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

/** The licence settings of the session where a licence file is required: where that file is, as the licence check reads them. */
class LicenceFiles implements ConfigStore {

    private final Session session;
    private final Path file;

    /** @param file the licence file that the session requires */
    LicenceFiles(Session session, Path file) {
        this.session = session;
        // Made absolute so that getParent returns a folder even for a bare file name, which on its
        // own has no parent.
        this.file = file.toAbsolutePath();
    }

    /** How far the program has started: the licence is checked once the window manager is ready. */
    @Override
    public ComponentState getStartupState() {
        return WindowManager.getState();
    }

    @Override
    public boolean isLicenseDialogRequested() {
        return Config.store.getBoolean("licenceDialog", false);
    }

    /** The licence can be used where the session's licence lets the program run. */
    @Override
    public LicenseSettings getLicenseSettings() {
        // The lambda reads the session's app info on every call, so it follows later changes, and
        // it reports false while there is none.
        return () -> session.getAppInfo() != null && session.getAppInfo().isActive();
    }

    @Override
    public Path getLicenseDirectory() {
        return file.getParent();
    }

    @Override
    public String getLicenseFileName() {
        // For a file key.lic in folder dir, the name is "key", while getLicenseFileBase keeps the
        // folder: the absolute path ending in "dir/key".
        return FilenameUtils.getBaseName(file.toString());
    }

    @Override
    public String getLicenseFileBase() {
        return FilenameUtils.removeExtension(file.toString());
    }

    @Override
    public Session getSession() {
        return session;
    }
}
