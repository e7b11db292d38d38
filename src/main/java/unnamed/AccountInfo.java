/*
 * Describes one project file and the account details around it, and extends ModelContext, which
 * supplies the path, directory and name. A project is made either from the file itself or from a
 * folder through fromPath. The other members read live state at call time, such as the default
 * locale, runtime memory, the session's licence, or the settings read fresh from the project file.
 * Every licence check and every settings read builds new helper objects, so repeated calls do not
 * share any cached state.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.io.FileUtils;

/**
 * A user's project with the program, kept in a project file: who holds it, the server it works
 * with, its licence, and its settings.
 */
public class AccountInfo extends ModelContext {

    /**
     * Matches project files by the "project" extension; fromPath also uses its extension to name a
     * new file in a folder.
     */
    public static final FileMatcher FILE_KIND = new ExtensionFileMatcher("project");

    private String profileName;
    private String userName;
    private String serverName;
    private String connectionDetails;
    private String productName;
    private String edition;
    /**
     * Both licence paths start at the program's base directory.
     */
    private Path licenseFolder = AppPaths.BASE_DIRECTORY;
    private Path volumePath = AppPaths.BASE_DIRECTORY;
    private String content;

    public AccountInfo(Path path) {
        super(path);
    }

    /**
     * The project of the file, or of the folder: its first project file, or a new one named after it.
     * @param isFile whether the path is the project file itself
     */
    public static AccountInfo fromPath(Path path, boolean isFile) {
        // The path is trusted as the project file and is not checked against FILE_KIND.
        if (isFile) {
            return new AccountInfo(path);
        }
        // When the resolver finds no file, the project is named after the folder inside it: a
        // folder named site gives site plus FILE_KIND's extension, inside site.
        File file = FileResolver.resolve(path.toFile(), false);
        return new AccountInfo(file != null ? file.toPath() : path.resolve(path.getFileName() + FILE_KIND.getExtension()));
    }

    public String getProfileName() {
        return profileName;
    }

    public String getUserName() {
        return userName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getConnectionDetails() {
        return connectionDetails;
    }

    public String getProductName() {
        return productName;
    }

    public String getEdition() {
        return edition;
    }

    /** Whether the account's licence is kept in a licence file, which is checked before the program runs. */
    public boolean hasLicenseFile() {
        return licenseFolder != null;
    }

    /** The folder that holds the account's licence file. */
    public Path getLicenseFile() {
        return licenseFolder;
    }

    /** A path on the drive that the licence is bound to. */
    public Path getVolumePath() {
        return volumePath;
    }

    /** The project's folder, which the paths of its settings start from. */
    public Path getRootPath() {
        return getDirectory();
    }

    public String getLabel() {
        return getName();
    }

    public String getProjectId() {
        return getName();
    }

    /** Marks the project file as used now; it is made where it is not there yet. */
    public void touch() {
        try {
            // FileUtils.touch creates the file and any missing parent folders where they are
            // absent, and otherwise updates the file's modification time.
            FileUtils.touch(getPath().toFile());
        } catch (IOException e) {
            // Failures are only logged, so callers cannot tell whether the touch succeeded.
            Log.logger.error(Log.describe(e));
        }
    }

    /** The project's settings, read from its settings file or the user's where it has one. */
    public Preferences getPreferences() {
        // Each call builds and loads a new Preferences, so edits to one returned object are not
        // seen by another.
        Preferences preferences = new Preferences(this);
        preferences.checkLoaded(false);
        return preferences;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Whether the project is kept under the older protection, which only the feature of it reads: so its file says, in
     * its setting <code>legacyProtection</code>; a file that can't be read counts as protected.
     */
    public boolean hasLegacyProtection() {
        PropertyMap settings = new PropertyMap();
        try {
            // The whole project file is read as text on every call and parsed into key and value
            // settings.
            settings.load(Files.readString(getPath()));
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return true;
        }
        // A readable file that lacks the key counts as unprotected.
        return settings.getBoolean("legacyProtection", false);
    }

    /** Whether the project's licence file fails its check: it is missing, has expired, or is for another computer or product. */
    public boolean isExpired() {
        // A new checker is built on every call, so each call checks the licence afresh.
        return hasLicenseFile() && !new LicenseChecker(null, Config.getInstance(), this).isActivated();
    }

    /** The folder that the program runs from, which holds the product. */
    public Path getProduct() {
        return getInstallPath(true);
    }

    /**
     * With absolute false, the base directory is returned as it is configured, which may be
     * relative to the working directory.
     */
    public Path getInstallPath(boolean absolute) {
        return absolute ? AppPaths.BASE_DIRECTORY.toAbsolutePath() : AppPaths.BASE_DIRECTORY;
    }

    public LicenseType getLicenseType() {
        // A new SessionStore is made on each call, and the licence is read from it.
        return new SessionStore().getLicense();
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    public String getTimeZone() {
        // The default zone's ID string, not its offset.
        return TimeZone.getDefault().getID();
    }

    public String getProductVersion() {
        return SystemInfo.getVersion();
    }

    /** The memory that the program uses now, in bytes. */
    public long getMemoryUsed() {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is the reserved heap minus its free part, for example 512 MiB reserved with
        // 200 MiB free gives 312 MiB.
        return runtime.totalMemory() - runtime.freeMemory();
    }

    /** The most memory that the program may use, in bytes. */
    public long getMemoryMax() {
        // Runtime.maxMemory returns Long.MAX_VALUE when the JVM has no set limit.
        return Runtime.getRuntime().maxMemory();
    }

    /** The name that the holder of the project logs in with. */
    public String getLogin() {
        return getUserName();
    }

    public String getServer() {
        return getServerName();
    }
}
