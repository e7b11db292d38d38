/*
 * Holds the state of one run for one user and reads and writes the user's lasting settings through
 * Config.store. One instance at a time is current: create or makeCurrent replaces it, while the
 * colour settings are a single static object shared with every session. projectName, folderPath
 * and iconMode are read from the store whenever a session is built and are changed by setters.
 * commit writes the first two back and then flushes, and save(Document4) writes the icon mode.
 * beginUpdate holds commit off until finish. Most folder getters read a stored setting and fall
 * back to the user's documents folder, which itself defaults to the user's home.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import javax.swing.UIManager;
import org.apache.commons.io.FilenameUtils;

/**
 * A run of the program for one user: its licence, the user's key and the server that it works with,
 * the folders it uses, the project it opens, and the settings that the user keeps from run to run.
 */
public class Session {

    /**
     * Set by create and makeCurrent and null until one of them runs, which is why Session3 checks
     * it before use.
     */
    private static Session current;
    /**
     * Static, so every session and Session3's channel setters share one set of channel choices.
     */
    private static final ColorSettings colorSettings = new ColorSettings();

    private AppInfo2 licence;
    private String userKey;
    private String serverAddress;
    /**
     * Starts at AppPaths.BASE_DIRECTORY and changes only through setRootPath; getDataDir() and
     * getWorkingDirectory are derived from it.
     */
    private Path root = AppPaths.BASE_DIRECTORY;
    private Class<?> launcher;
    /**
     * Filled by both setValue and setPathValue, so a later value under the same key replaces the
     * earlier one whatever its type; getSummary lists the map.
     */
    private final Map<String, Object> values = new HashMap<>();
    private ProfileCatalog catalog;
    private AccountInfo account;
    private AccountInfo document;
    private Path outputPath;
    private boolean firstRun;
    private boolean updating;
    /**
     * Read from the store each time a session is built, so a new session starts with what commit
     * last wrote.
     */
    private String projectName = Config.store.get("projectName", "");
    private String folderPath = Config.store.get("folderPath", "");
    private ProgressBar progress;

    /** Begins the session of the run, which is the current one from now on. */
    public static Session create() {
        // Each call replaces the current session, so the earlier one is no longer returned by
        // current.
        current = new Session();
        return current;
    }

    public static Session current() {
        return current;
    }

    /** Which colour channels the views preview. */
    public static ColorSettings getColorSettings() {
        return colorSettings;
    }

    /** The name as a key and a file name hold it: trimmed, with each character that a file name can't hold replaced. */
    public static String normalize(String name) {
        return name == null ? "" : Config.sanitize(name);
    }

    /** The language that the user chose, else the system's. */
    public static String getLanguage() {
        String language = Config.getDefaultLanguage();
        return Lists.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    public static void persistLanguage(String language) {
        Config.setLanguage(language);
    }

    /** Whether another running program holds the project: a lock file of its process is in the project's folder. */
    public static boolean hasProject(Path projectPath) {
        // A null path, or a folder that listFiles can't read, leaves locks null and the answer
        // false.
        File[] locks = projectPath == null ? null
                : projectPath.toFile().listFiles(file -> MainLauncher.LOGGER_TOKEN.matches(file));
        if (locks == null) {
            return false;
        }
        // Each lock's base name is compared as a process id. The project counts as held only by a
        // lock of another process that still runs, so this program's own lock and the locks of
        // ended processes are passed over.
        String own = String.valueOf(ProcessUtils.getProcessId());
        for (File lock : locks) {
            String process = FilenameUtils.getBaseName(lock.getName());
            if (!process.equals(own) && ProcessUtils.isProcessRunning(process)) {
                return true;
            }
        }
        return false;
    }

    /** Reads what the user kept from the last run; the first run is the one that finds nothing kept. */
    public void init() {
        // On a store without the flag this reads false, so firstRun is true, and it writes true at
        // once. Every later init, in this run or a later one, therefore finds the flag set and
        // makes firstRun false.
        firstRun = !Config.store.getBoolean("initialized", false);
        Config.store.putBoolean("initialized", true);
    }

    /** The progress bar of the session's work, which is made the first time it is asked for. */
    public ProgressBar progress() {
        // Made on the first call and reused afterwards, so every redraw that Session3 starts gets
        // the same bar.
        if (progress == null) {
            progress = new ProgressBar();
        }
        return progress;
    }

    /** Runs the action of the key on its argument: DELETE_ITEMS takes the items of a list out of their folders. */
    public void execute(ActionKey key, Object argument) {
        // Any other key does nothing. For DELETE_ITEMS the argument must be Iterable or the cast
        // throws; items that aren't Attachments, or have no owner, are passed over.
        if (key == ActionKey.DELETE_ITEMS) {
            for (Object item : (Iterable<?>) argument) {
                if (item instanceof Attachment attachment && attachment.getOwner() != null) {
                    attachment.getOwner().remove(attachment);
                }
            }
        }
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    /** Keeps the user's choices for the next run; while a change of the session goes on, {@link #finish()} keeps them. */
    public void commit() {
        // While beginUpdate is in force nothing is written; finish clears the flag and then calls
        // commit, so the values kept are those at the end of the change.
        if (updating) {
            return;
        }
        Config.store.put("projectName", projectName);
        Config.store.put("folderPath", folderPath);
        try {
            // A failed flush is only logged, so callers carry on as though the settings were kept.
            Config.store.flush();
        } catch (BackingStoreException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    public AppInfo2 getAppInfo() {
        return licence;
    }

    public void setLicence(AppInfo2 licence) {
        this.licence = licence;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    /** Where the account is reached: its connection details over TCP, else its server. */
    public String getEndpoint(AccountInfo account, boolean tcp) {
        // String.valueOf turns a null detail or server name into the text "null" instead of
        // throwing; a null account still throws.
        return String.valueOf(tcp ? account.getConnectionDetails() : account.getServerName());
    }

    /** The system that the session runs on. */
    public SystemInfo getEnvironment() {
        return new SystemInfo();
    }

    public void setLauncher(Class<?> launcher) {
        this.launcher = launcher;
    }

    /** The folder that the program runs from. */
    public Path getRoot() {
        return root;
    }

    public void setRootPath(String path) {
        root = Paths.get(path);
    }

    public String getWorkingDirectory() {
        return root.toString();
    }

    /** The folder of the program's data, ending in a separator. */
    public String getDataDir() {
        return root + File.separator;
    }

    /** The folder of the user's documents of the program: a setting, the user's home unless it is set. */
    public Path getDocumentsDir() {
        return Paths.get(Config.store.get("documentsDir", System.getProperty("user.home")));
    }

    /** The folder that the document's files are chosen from: its own, else the user's documents. */
    public Path getDefaultPath(Document4 document) {
        // Falls back to the documents folder both for a null document and for one without a
        // directory.
        return document != null && document.getDirectory() != null ? document.getDirectory() : getDocumentsDir();
    }

    /**
     * The folder that the document's files are chosen from where its own is not there: the user's documents.
     * @param create whether the folder is made where it is not there yet
     */
    public Path getPath(Document4 document, boolean create) {
        Path path = getDocumentsDir();
        // The path is returned whether or not the folders could be made; a failure of mkdirs is
        // only logged.
        if (create && !path.toFile().mkdirs()) {
            Log.logger.warn(path);
        }
        return path;
    }

    /** The folder that the profile catalogues are kept in. */
    public Path getDirectory() {
        return getDocumentsDir();
    }

    /** The folder that the project's backups go to: a setting, an empty text unless it is set. */
    public String getBackupDir(AccountInfo account) {
        return Config.store.get("backupDir", "");
    }

    public boolean isBackupEnabled() {
        return Config.store.getBoolean("backup", false);
    }

    /** The temporary folder of the project's work, which is cleared after the project is prepared. */
    public Path getWorkDir(AccountInfo account, boolean create) {
        // Example: an account named "p" gives <java.io.tmpdir>/unnamed.Session/p, so each account
        // has its own subfolder under one folder named after this class.
        Path workDir = Paths.get(System.getProperty("java.io.tmpdir"), Session.class.getName(), account.getName());
        if (create && !workDir.toFile().mkdirs()) {
            Log.logger.warn(workDir);
        }
        return workDir;
    }

    /** The licence file that the administrator requires, or null where none is required. */
    public Path getLicenceFile() {
        String path = Config.store.get("licenceFile", "");
        // An empty setting means none, so callers get null rather than a path made from an empty
        // text.
        return path.isEmpty() ? null : Paths.get(path);
    }

    public String getErrorTitle() {
        return Config.store.get("licenceFileTitle", UIManager.getString("OptionPane.messageDialogTitle"));
    }

    public String getErrorText() {
        // Without a stored text, the default is the licence file's path, or the text "null" where
        // no file is set, since String.valueOf renders a null path that way.
        return Config.store.get("licenceFileText", String.valueOf(getLicenceFile()));
    }

    public String getLicenceKey() {
        return Config.store.get("licenceKey", "");
    }

    public String getTheme() {
        return Config.store.get("theme", ThemeSettings.getTheme());
    }

    public String getUserName() {
        return System.getProperty("user.name");
    }

    /** The session's name: the user's, as a key holds it. */
    public String getName() {
        // normalize turns a null user name into an empty text. Locale.ROOT keeps the upper-casing
        // the same under any default locale, so the key doesn't change with the system language.
        return normalize(getUserName()).toUpperCase(Locale.ROOT);
    }

    public String getDefaultKey() {
        return getName();
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBaseName() {
        return projectName;
    }

    /** The folder whose catalogues the project's name must not be taken in. */
    public Path getBaseFolder() {
        return getDirectory();
    }

    public String getFileName() {
        return projectName;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    /** The folder that a project goes to where none is chosen. */
    public String getFallbackPath() {
        // Example: with folderPath blank and documentsDir unset, projects go under the user's home
        // folder.
        return Lists.isBlank(folderPath) ? getDocumentsDir().toString() : folderPath;
    }

    /** The project's folder: the chosen folder with the project's name. */
    public Path getProjectPath(boolean create) {
        // Example: a fallback folder /d and the project name "P" give /d/P. An empty project name
        // gives /d itself, because Paths.get drops empty parts.
        Path path = Paths.get(getFallbackPath(), projectName);
        if (create && !path.toFile().mkdirs()) {
            Log.logger.warn(path);
        }
        return path;
    }

    /**
     * The path taken from the project's folder.
     * @param create whether the folder is made where it is not there yet
     */
    public Path resolvePath(AccountInfo project, boolean create, String path) {
        // With no project, the text stands on its own and is relative to the working directory
        // unless it is absolute. Otherwise it is resolved against the project's root, where an
        // absolute text replaces the root.
        Path resolved = project == null ? Paths.get(path) : project.getRootPath().resolve(path);
        if (create && !resolved.toFile().mkdirs()) {
            Log.logger.warn(resolved);
        }
        return resolved;
    }

    public boolean isNameLocked() {
        return Config.store.getBoolean("nameLocked", false);
    }

    public boolean isSimpleMode() {
        return Config.store.getBoolean("simpleMode", false);
    }

    public boolean isOverwriteAllowed() {
        return Config.store.getBoolean("overwriteAllowed", false);
    }

    /** Whether the project goes to a new folder of its own rather than the chosen one. */
    public boolean isSecondaryEnabled(AccountInfo project) {
        return Config.store.getBoolean("newFolder", false);
    }

    public SessionStore getSessionStore() {
        return new SessionStore();
    }

    public String getBuildInfo() {
        return String.valueOf(SystemInfo.getBuild());
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public void setPathValue(Path path, String key) {
        values.put(key, path);
    }

    /** The values of the session, one a line. */
    public String getSummary() {
        StringBuilder summary = new StringBuilder();
        // The lines follow the HashMap's iteration order, which is not the order in which the
        // values were set.
        values.forEach((key, value) -> summary.append(key).append('=').append(value).append('\n'));
        return summary.toString();
    }

    public void setCatalog(ProfileCatalog catalog) {
        this.catalog = catalog;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public boolean isAttached() {
        return account != null;
    }

    public void attach(AccountInfo account) {
        this.account = account;
    }

    /** The document of the scene that the program's devices show. */
    public DocumentModel getDocument() {
        return AppContext.get().getActiveDocument();
    }

    public void setDocument(AccountInfo document) {
        this.document = document;
    }

    /** @param outputPath the file of the session's report, whose folder holds the files of the program's sessions */
    public void setOutputPath(Path outputPath) {
        this.outputPath = outputPath;
        // A null path, or one with no parent, leaves AppContext.sessionFiles as it was, though the
        // field still takes the new value.
        if (outputPath != null && outputPath.getParent() != null) {
            AppContext.sessionFiles = outputPath.getParent().toFile();
        }
    }

    /** Begins a change of the session: none of it is kept until {@link #finish()} ends it. */
    public void beginUpdate() {
        updating = true;
    }

    /** Ends the change of the session and keeps it for the next run. */
    public void finish() {
        updating = false;
        commit();
    }

    /** Marks the project as held by this program: a lock file of its process in the project's folder. */
    public void lockFiles() {
        File lock = MainLauncher.lockFileFor(getProjectPath(false));
        // The lock is marked for deletion at exit only when ensureDirectory reports success; once
        // marked, a normal exit of this JVM removes the lock that hasProject looks for.
        if (FileOps.ensureDirectory(lock)) {
            lock.deleteOnExit();
        }
    }

    /** The texts of an entry of the catalogue for the project. */
    public String displayNameFor(AccountInfo project, boolean withSuffix) {
        // The suffix is appended only for a non-null project with withSuffix true; for a null
        // project the project name is returned alone.
        return project == null ? getProjectName() : getProjectName() + (withSuffix ? project.nameSuffix(false) : "");
    }

    public String subtitleFor(AccountInfo project) {
        return project == null ? "" : project.getLocation();
    }

    public String labelFor(AccountInfo project) {
        return project == null ? "" : project.getLabel();
    }

    public AppInfo2 aQ() {
        return getAppInfo();
    }

    public static void setLanguage(String language) {
        persistLanguage(language);
    }

    /** How the views are docked, as the user chose it: 16 in one window, 32 in a tree, 48 in tabs. */
    public static int getDockingMode() {
        return Config.store.getInt("dockingMode", 32);
    }

    public static void setDockingMode(int mode) {
        Config.store.putInt("dockingMode", mode);
    }

    /** The folder that the user's projects are kept in: a setting, the user's documents unless it is set. */
    public Path getProjectDir() {
        return Paths.get(Config.store.get("projectDir", getDocumentsDir().toString()));
    }

    /** The folder of the document's data: the one that the user set where he overrides it, else the document's own. */
    public String getDataDir(Document4 document) {
        // When overridden, this is the stored dataDir, which defaults to the program's data folder
        // with its trailing separator. Otherwise it is the document's own folder or the documents
        // folder, without a separator.
        return isDataDirOverridden() ? Config.store.get("dataDir", getDataDir()) : getDefaultPath(document).toString();
    }

    public void setDataDir(String path) {
        Config.store.put("dataDir", path);
    }

    public boolean isDataDirOverridden() {
        return Config.store.getBoolean("dataDirOverridden", false);
    }

    /** @param overridden "true" where the user's data folder is used in place of the document's own */
    public void setDataDirOverridden(String overridden) {
        // Stored as a text, while isDataDirOverridden reads the same key through getBoolean with
        // false as its default.
        Config.store.put("dataDirOverridden", overridden);
    }

    /** The folder of the library that the document's items come from: a setting, the document's folder unless it is set. */
    public Path getLibraryDir(Document4 document) {
        return Paths.get(Config.store.get("libraryDir", getDefaultPath(document).toString()));
    }

    public void setLibraryDir(String path) {
        Config.store.put("libraryDir", path);
    }

    public boolean isLibraryDirLocked() {
        return Config.store.getBoolean("libraryDirLocked", false);
    }

    /** The folder of the program's cache: a setting, the temporary folder unless it is set. */
    public Path getCacheDir() {
        return Paths.get(Config.store.get("cacheDir", System.getProperty("java.io.tmpdir")));
    }

    public void setCacheDir(String path) {
        Config.store.put("cacheDir", path);
    }

    public boolean isCacheDirLocked() {
        return Config.store.getBoolean("cacheDirLocked", false);
    }

    /** The folder that downloads go to: a setting, the user's documents unless it is set. */
    public Path getDownloadDir() {
        return Paths.get(Config.store.get(Settings3.DOWNLOAD_DIR, getDocumentsDir().toString()));
    }

    public void setDownloadDir(String path) {
        Config.store.put(Settings3.DOWNLOAD_DIR, path);
    }

    public boolean isDownloadDirLocked() {
        return Config.store.getBoolean("downloadDirLocked", false);
    }

    /** The folder that the document's files are kept under, which is made where asked. */
    public Path getBaseDir(Document4 document, boolean create) {
        return getPath(document, create);
    }

    public boolean isOptionEnabled() {
        return Config.store.getBoolean("optionEnabled", false);
    }

    /** @param enabled "true" where the option is on */
    public void setOptionEnabled(String enabled) {
        Config.store.put("optionEnabled", enabled);
    }

    /** The name that the user gave this computer, or an empty text where he gave none. */
    public String getCustomName() {
        return Config.store.get("customName", "");
    }

    public void setCustomName(String name) {
        Config.store.put("customName", name);
    }

    /** The name of this computer where the user gave it none: the user's. */
    public String getDefaultName() {
        return getUserName();
    }

    public void setTheme(String theme) {
        Config.saveTheme(theme);
    }

    /** Keeps the settings for the next run. */
    public void save() {
        commit();
    }

    /** Has the settings kept apply to the project: the session is attached to it. */
    public void applyTo(Document4 document) {
        // Only an AccountInfo attaches; any other document, or null, leaves the attached account
        // as it was.
        if (document instanceof AccountInfo project) {
            attach(project);
        }
    }

    /** Tells the result files that the import takes: those of the program's own formats. */
    static FileMatcher matcher = FormatType.FILES;

    /** The folder that results are saved in until they are imported. */
    public Path getStagingPath() {
        return getDirectory();
    }

    /** The folder that the import takes the results from: where they are saved. */
    public Path getImportPath() {
        return getStagingPath();
    }

    /** The origin of the results that an import takes by default: the user's own. */
    public String getScope() {
        return getUserName();
    }

    /** The version of the program that results are saved with. */
    public String getRevision() {
        return getBuildInfo();
    }

    public String getLatestRevision() {
        return getRevision();
    }

    public Path resolveRoot(Document4 document, boolean create) {
        return getPath(document, create);
    }

    /**
     * Read from the store when the session is built, like projectName, but written back only by
     * save(Document4).
     */
    private String iconMode = Config.store.get("iconMode", "");

    /** The path that the path chooser shows first for the document: its folder. */
    public String getPathText(Document4 document) {
        return getDefaultPath(document).toString();
    }

    public Path getRootPath(Document4 document) {
        return getDefaultPath(document);
    }

    /** How the path chooser shows its files' icons. */
    public String getIconMode() {
        return iconMode;
    }

    public void setIconMode(String iconMode) {
        this.iconMode = iconMode;
    }

    /** Keeps the path chooser's choices for the next runs. */
    public void save(Document4 document) {
        // Only the icon mode is written, and without the flush that commit does.
        Config.store.put("iconMode", iconMode);
    }

    /** The session is the current one from now on. */
    static <T extends Session> T makeCurrent(T session) {
        // Unlike create, this installs a session built elsewhere, possibly a subclass, and hands
        // it back with its own type.
        current = session;
        return session;
    }
}
