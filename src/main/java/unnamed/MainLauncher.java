/*
 * Starts the application: main builds a MainLauncher, records it as the shared instance, and
 * passes it to the inherited launch together with the arguments. runWithArgs sets up system
 * information, handles the version and backup-position switches, and then hands over to
 * runProject. runProject passes through a fixed series of gates before wm.execute runs the
 * project: remote hand-off, lock files, licence folder, lock token, language, licence, resource
 * and account, preferences, backup export, duplicate check and licence features. Each failing gate
 * returns its own ExitCode, and handleExitCode turns that code into the process exit status.
 * Static fields carry state between the steps, most of all remoteEnabled, projectSecurityFlag and
 * lockFile, so parseArgs must run before shouldCheckRemote reads the remote switch.
 */
package unnamed;

import benchmark.AppActions;

import annotations.NonNull;
import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.jar.JarFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.Level;

/**
 * Launcher that checks the environment, the licence and the lock file before a project is started.
 */
public class MainLauncher extends BaseLauncher {

    /**
     * Options-map key that parseArgs uses for a lone existing path, and that parseOptions uses for
     * the value after its first group of switches; assigned from STRINGS in the static
     * initializer.
     */
    public final static String PROJECT_ARG_KEY;

    public final static String SECONDARY_OPTION_KEY;

    public final static String AUXILIARY_OPTION_KEY;

    public final static String ADDITIONAL_OPTION_KEY;

    public final static String EXTRA_OPTION_KEY;

    public final static String RESERVED_OPTION_KEY;

    public final static String ALTERNATE_OPTION_KEY;

    public final static String DEBUG_KEY;

    public final static String SUPPLEMENTARY_OPTION_KEY;

    /**
     * Key read by runProject to set projectSecurityFlag; parseOptions stores the on value under it
     * for its matching switch.
     */
    public final static String PROJECT_SECURITY_KEY;

    /**
     * Key whose value decides the log level in runProject; only the value STRINGS[47] switches to
     * DEBUG.
     */
    public final static String LOG_LEVEL_KEY;

    public final static String FLAG_OPTION_KEY;

    /**
     * Key for an explicit project file; resolveProjectFile prefers it over the file read from the
     * session root.
     */
    public final static String PROJECT_FILE_KEY;
    /**
     * Set to true only by parseOptions and not reset in this class; while false, shouldCheckRemote
     * skips the remote controller entirely.
     */
    private static boolean remoteEnabled;
    /**
     * Set once in the static initializer and appended straight onto the data directory, with no
     * separator added, to form the lock path in checkLockFile.
     */
    private static String securityToken;
    /**
     * Starts false and is overwritten in runProject when the security option is present;
     * exportOutput reads it to skip the backup archive.
     */
    private static boolean projectSecurityFlag;
    /**
     * Filled by the static initializer; every message, option switch and resource name in this
     * class is read from it by fixed index.
     */
    private static final String[] STRINGS;

    /**
     * Creates the controller lazily on first use; later calls return the same object. Because
     * shutdown also goes through here, it creates a controller if none existed yet.
     */
    protected static RemoteController getRemoteController() {
        if (remoteController == null) {
            remoteController = new RemoteController();
        }
        return remoteController;
    }

    protected static RemoteController remoteController;
    /**
     * Set by the constructor and read by setRemoteCommand and shutdown; only shutdown guards
     * against it being null.
     */
    private static MainLauncher instance;

    protected MainLauncher() {
        instance = this;
    }

    public static void main(String[] args) {
        launch(new MainLauncher(), args);
    }

    /**
     * SUCCESS returns without exiting. Every other code ends the process with the enum ordinal as
     * exit status. Only user abort, licence rejection and admin refusal delete the lock file here
     * first.
     */
    @Override
    protected void handleExitCode(ExitCode exitCode) {
        if (exitCode != ExitCode.SUCCESS) {
            if (exitCode == ExitCode.USER_ABORT
                    || exitCode == ExitCode.LICENCE_REJECTED
                    || exitCode == ExitCode.NOTALLOAWED_BYADMIN) {
                deleteLockFile();
            }
            System.exit(exitCode.ordinal());
        }
    }

    /**
     * The console context is tested before the factory, so arguments that match it take priority
     * over anything the factory would supply. The plain AppContext is used only when the factory
     * returns null.
     */
    @Override
    protected AppContext createCommand(String[] args) {

        if (ConsoleContext.matches(args)) {
            return new ConsoleContext();
        }

        Supplier<AppContext> defaultSupplier = AppContext::new;

        Supplier<? extends AppContext> supplier = ContextFactory.supplierFor(args);
        if (supplier != null) {
            return supplier.get();
        }
        return defaultSupplier.get();
    }

    /**
     * Returns SUCCESS early for the version switch, FAILED when runProject throws, and otherwise
     * whatever runProject decides.
     */
    @Override
    protected ExitCode runWithArgs(WindowManager wm, String[] args) {

        Path backupPositionFile = null;

        wm.prepare();
        // With the native library loaded, system information comes from three bundled property
        // resources. Without it, the information comes from the manifest of the jar this class was
        // loaded from. In both cases IO failures are only logged at debug level.
        if (NativeSupport.isNativeLoaded()) {
            try {
                Properties sysProps = new Properties();
                sysProps.load(getClass().getClassLoader().getResourceAsStream(STRINGS[45]));

                Properties featureProps = new Properties();
                featureProps.load(WindowManager.class.getClassLoader().getResourceAsStream(STRINGS[48]));

                Properties userProps = new Properties();
                userProps.load(getClass().getClassLoader()
                        .getResourceAsStream(STRINGS[145]));

                SystemInfo.init(featureProps, sysProps, userProps);
            } catch (IOException ex) {
                Log.logger.debug(Log.stackTraceOf(ex));
            }
        } else {
            try {
                URI location = MainLauncher.class
                        .getProtectionDomain().getCodeSource().getLocation().toURI();
                System.out.println(STRINGS[101] + location);
                // When the code source is a directory rather than a jar, opening it as a JarFile
                // throws IOException, which the inner catch logs.
                File locationFile = Paths.get(location).toFile();
                System.out.println(STRINGS[59] + locationFile + "");
                try {
                    try (JarFile jarFile = new JarFile(locationFile)) {
                        SystemInfo.init(jarFile.getManifest());
                    }
                } catch (IOException ex) {
                    Log.logger.debug(Log.stackTraceOf(ex));
                }
            } catch (URISyntaxException ex) {
                Log.logger.debug(Log.stackTraceOf(ex));
            }
        }
        System.out.println(STRINGS[36] + String.join(STRINGS[84], args));
        // Switches are compared in lower case. The backup-position switch takes the next argument
        // as an absolute path; if it appears more than once, the last one wins, and it is ignored
        // when it is the final argument.
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                String option = args[i].toLowerCase();
                if (option.equals(STRINGS[33])) {
                    System.out.println(STRINGS[105]);
                    if (i < args.length - 1) {
                        backupPositionFile = Paths.get(args[++i]).toAbsolutePath();
                    }
                } else if (option.equals(STRINGS[126])) {
                    System.out.println(STRINGS[148] + SystemInfo.getVersion()
                            + STRINGS[35] + SystemInfo.getBuild());
                    return ExitCode.SUCCESS;
                }
            }
        }
        System.out.println(STRINGS[89]);
        // A fresh log is started before the project run, so anything logged inside runProject goes
        // to it.
        Log.currentLog = Log.newLog();
        try {
            return runProject(wm, args, backupPositionFile);

        } catch (Exception ex) {
            if (Log.logger != null) {
                Log.logger.error(Log.stackTraceOf(ex));
            } else {
                System.err.println(Log.stackTraceOf(ex));
            }
            wm.showMessage(new Messages(STRINGS[21],
                    Log.stackTraceOf(ex)),
                    new Messages(STRINGS[52]), MessageType.ERROR, null);
            return ExitCode.FAILED;
        }
    }

    /**
     * Each early return names the failed gate. After the licence has been resolved, returns go
     * through finishWithStatus so the licence is released.
     */
    private ExitCode runProject(WindowManager wm, String[] args, Path backupPositionFile) {

        AppInfo2 licence;
        Session session;
        Preferences preferences;
        ProfileCatalog catalog;
        // Parsing has side effects, such as remoteEnabled and feature flags, that the remote check
        // just below and the later gates depend on.
        Map<String, String> options = parseArgs(args);

        session = Session.create();
        Messages2.initialize();
        // false means the remote controller accepted these options, so this process stops with
        // SUCCESS and does no further work.
        if (!shouldCheckRemote(options)) {
            Log.logger.info(STRINGS[13]);
            return ExitCode.SUCCESS;
        }
        // Removes stale lock files, may offer safe mode, creates this process's lock file and
        // registers its deletion at shutdown.
        setupEnvironment(session, wm);
        ThemeSettings.applyTheme(ThemeSettings.getTheme());
        // When a backup-position file was given, its parent directory becomes the session root
        // before any path values are derived from it.
        setProjectRoot(backupPositionFile, session);
        session.setPathValue(session.getRoot(), STRINGS[135]);
        if (NativeSupport.isNativeLoaded()) {
            session.setPathValue(session.getRoot(), STRINGS[44]);
        }
        // Refusal here maps to NOTALLOAWED_BYADMIN, one of the codes for which handleExitCode
        // removes the lock file.
        if (!checkProjectFolder(wm, session)) {
            return ExitCode.NOTALLOAWED_BYADMIN;
        }
        if (!checkLockFile(wm, session)) {
            return ExitCode.FAILED;
        }
        session.init();
        // A language is chosen only when the configuration has none. On first run the user picks
        // it in a dialog, seeded with the system language, and declining leaves it unset. On later
        // runs the system language is matched through a CodeComboBox.
        if (Lists.isEmpty(Config.getDefaultLanguage())) {
            String lang = Locale.getDefault().getLanguage();
            if (session.isFirstRun()) {
                LanguageDialog dialog = new LanguageDialog(null, null, lang);
                dialog.setVisible(true);
                if (dialog.accepted) {
                    Config.setLanguage(dialog.language);
                }
            } else {
                CodeComboBox cb = new CodeComboBox();
                cb.selectByCode(lang);
                Config.setLanguage(cb.getCode());
            }
        }
        final Locale locale = new Locale(Session.getLanguage());

        // The locale is pushed to the JVM default, the message bundle and the registered listeners
        // before any later dialog, so all of them use the chosen language.
        Locale.setDefault(locale);
        Messages2.setLocale(locale);
        ListenerRegistry.updateLocale(locale);
        ListenerRegistry.refreshLocale(locale);
        System.out.println(STRINGS[10] + locale.getLanguage());
        String username = session.getProjectName();
        System.out.println(STRINGS[16] + username);
        System.out.println(STRINGS[17] + session.getUserName());
        String projectId = session.getName();
        System.out.println(STRINGS[56] + projectId);
        System.out.println(STRINGS[138] + System.getenv(STRINGS[80]));
        System.out.println(STRINGS[115] + session.getName());
        String location = session.getLicenceKey();
        // The catalog is keyed by the licence key and the session's project name, which is stored
        // in the variable called username.
        catalog = new ProfileCatalog(location, username);
        bindLicence(session, catalog);
        // A null result, or one without a licence, is returned directly as LICENCE_REJECTED,
        // without going through finishWithStatus.
        licence = resolveProjectFile(session, options);
        if (licence == null || !licence.hasLicence()) {
            return ExitCode.LICENCE_REJECTED;
        }
        // A null resource is treated as a user abort; finishWithStatus releases the licence, and
        // handleExitCode later removes the lock file.
        ExternalResource resource = wm.resolveResource(options, session, catalog);
        if (resource == null) {
            Log.logger.warn(STRINGS[41]);
            return finishWithStatus(ExitCode.USER_ABORT, licence);
        }
        if (options.containsKey(STRINGS[20])) {
            // Boolean.valueOf yields true only for the text true, ignoring case; any other value
            // clears the flag.
            projectSecurityFlag = Boolean.valueOf(options.get(STRINGS[20]));
        }
        // The pattern match fails for null as well as for any object that is not an AccountInfo;
        // both cases end with NO_PROJECT.
        if (!(AppContext2.create(resource, session, catalog) instanceof AccountInfo accountInfo)) {
            Log.logger.info(STRINGS[137]);
            Log.logger.error(STRINGS[38]);
            wm.showMessage(new Messages(STRINGS[18]),
                    new Messages(STRINGS[149]), MessageType.ERROR, null);
            return finishWithStatus(ExitCode.NO_PROJECT, licence);
        }
        preferences = accountInfo.getPreferences();
        // Missing preferences and a licence key not listed in them both end with PROJECT_SECURITY,
        // each with its own message and icon.
        if (preferences == null) {
            wm.showMessage(new Messages(STRINGS[50]),
                    new Messages(STRINGS[39]), MessageType.ERROR, ResourceLocator.getDefaultIcon());
            return finishWithStatus(ExitCode.PROJECT_SECURITY, licence);
        }
        if (!preferences.isIncluded(session.getLicenceKey())) {
            wm.showMessage(new Messages(STRINGS[95]),
                    new Messages(STRINGS[136]), MessageType.ERROR, ResourceLocator.getLogoIcon());
            return finishWithStatus(ExitCode.PROJECT_SECURITY, licence);
        }
        // Preferences, feature list and product path are stored in the session before the catalog
        // entry is looked up and prepared.
        session.setValue(STRINGS[11], preferences);
        List permissions = preferences.getFeatureList();
        session.setValue(STRINGS[90], permissions);
        session.setPathValue(accountInfo.getProduct(), STRINGS[102]);
        CatalogEntry entry = catalog.findEntry(projectId, accountInfo);

        entry.setPath(accountInfo.getPath());
        entry.prepare();
        accountInfo.setContent(entry.getContent());
        Level logLevel = Level.INFO;
        // Logging stays at INFO unless the log option equals STRINGS[47], the same value
        // parseOptions stores for its on/off switches; that value also sets
        // WindowManager.debugEnabled.
        String logPublish = options.getOrDefault(STRINGS[147], STRINGS[32]);
        if (logPublish.equals(STRINGS[47])) {
            WindowManager.debugEnabled = true;
            logLevel = Level.DEBUG;
        }

        WindowManager.setLogLevel(logLevel);
        // The report path returned here becomes the session output path in prepareProject.
        Path path = DiagnosticReporter.writeDiagnosticReport(catalog, session, accountInfo, logLevel);

        Log.logger.info(STRINGS[150] + String.join(STRINGS[125], args));
        Log.logger.info(STRINGS[0] + WindowManager.getState().toString());
        checkDebugOption(options);
        prepareProject(session, catalog, accountInfo, path);
        Path outputDir = session.getDocumentsDir();
        // The project is saved into the documents directory before the work directory is deleted
        // and before the backup archive is written.
        catalog.saveXml(accountInfo, false, session.getName(), outputDir);
        DirectoryCleaner.deleteTree(session.getWorkDir(accountInfo, false).toFile());
        exportOutput(args, session, catalog, accountInfo);
        DecimalFormatSymbols custom = new DecimalFormatSymbols(Locale.getDefault());
        custom.setDecimalSeparator('.');
        custom.setGroupingSeparator(' ');
        // An already registered project path stops the run with DUPLICATE_PROJECT before the
        // licence feature checks.
        if (Session.hasProject(session.getProjectPath(false))) {
            wm.showMessage(new Messages(STRINGS[134]),
                    new Messages(STRINGS[151]), MessageType.ERROR, ResourceLocator.getDefaultIcon());
            return finishWithStatus(ExitCode.DUPLICATE_PROJECT, licence);
        }
        ExitCode licenceCheck = checkLicence(wm, session, licence, accountInfo);
        if (licenceCheck != ExitCode.SUCCESS) {
            return finishWithStatus(licenceCheck, licence);
        }

        Log.logger.info(STRINGS[104]);
        // The current log is recorded and replaced, so the execution phase writes to a log of its
        // own.
        Log.record(STRINGS[9], Log.currentLog);
        Log.currentLog = Log.newLog();
        ExitCode execStatus = wm.execute(session, resource, options);
        // The context's command is forwarded to the remote controller only after a successful
        // execution, and only when the window manager is itself an AppContext.
        if (execStatus == ExitCode.SUCCESS && wm instanceof AppContext context) {
            getRemoteController().dispatch(context.getCommand());
        }
        return execStatus;
    }

    /**
     * Tries three sources in order. First, a non-empty project name read from a file in the
     * session root. Second, a project file given by option or by a second root file, which is
     * returned without any licence check. Third, createLicence, which may return null. Each
     * licence that is created is also stored in the session.
     */
    private AppInfo2 resolveProjectFile(Session session, Map<String, String> options) {

        AppInfo2 licence = null;

        String projectPath = readProjectFileName(session);
        if (!Lists.isEmpty(projectPath)) {
            licence = new AppInfo2(session, projectPath);
            session.setLicence(licence);
        }
        if (licence == null || !licence.hasLicence()) {
            String projectFile = readProjectFileFromArgs(session, options);
            // A present project-file option wins even when parseOptions stored an empty value
            // because the switch had no following argument.
            if (projectFile != null) {
                licence = createLicenceFromFile(session, projectFile);
                return licence;
            }
            licence = createLicence(session);
        }
        return licence;
    }

    /**
     * Returns null when there is no session or when reading the file fails; the failure is logged
     * only at debug level.
     */
    private String readProjectFileName(Session session) {

        String fileName;

        if (session != null) {
            Path projectFile = session.getRoot().resolve(STRINGS[5]);
            try {
                fileName = FileOps.readText(projectFile);
                Log.logger.info(STRINGS[108], fileName);
                return fileName;
            } catch (IOException ex) {
                Log.logger.debug(ex.getMessage());
            }
        }
        return null;
    }

    /**
     * Releases the licence, when one exists, and returns the given status unchanged, so callers
     * can return its result directly.
     */
    private ExitCode finishWithStatus(ExitCode status, AppInfo2 licence) {
        if (licence != null) {
            licence.release();
        }
        return status;
    }

    /**
     * The option value takes precedence over the file in the session root; a read failure yields
     * null, which sends resolveProjectFile on to createLicence.
     */
    private String readProjectFileFromArgs(Session session, Map<String, String> options) {

        if (options.containsKey(STRINGS[79])) {
            return options.get(STRINGS[79]);
        }
        Path projectFile = session.getRoot().resolve(STRINGS[97]);

        try {
            String fileName = FileOps.readText(projectFile);
            Log.logger.info(STRINGS[112]);
            return fileName;
        } catch (IOException ex) {
            Log.logger.debug(ex.getMessage());
            return null;
        }
    }

    /**
     * The launcher class is recorded on every call. The root changes only when a backup-position
     * path was given, and it becomes that path's parent directory.
     */
    private void setProjectRoot(@Nullable Path path, @NonNull Session session) {

        session.setLauncher(MainLauncher.class);
        if (path != null) {
            session.setRootPath(path.getParent().toString());
        }
    }

    /**
     * The lock path is the data directory text with securityToken appended. If that file does not
     * exist, a system property is searched for the token instead. If the token starts at index 10,
     * characters 0 to 8 are kept, the one at 9 is dropped, and the token is appended. The dialog
     * shows the last path tried.
     */
    private boolean checkLockFile(WindowManager wm, Session session) {

        String lock = session.getDataDir() + securityToken;
        File lockFile = new File(lock);
        boolean exists = lockFile.exists();

        if (!exists) {
            System.err.println(STRINGS[85] + lock);
            String cp = System.getProperty(STRINGS[132]);
            cp = cp.replace(STRINGS[65], " ");
            if (cp.contains(securityToken)) {
                int index = cp.indexOf(securityToken);
                cp = cp.substring(0, index - 1);
                lock = cp + "" + securityToken;
                lockFile = new File(lock);
                exists = lockFile.exists();
            }
        }
        if (!exists) {
            wm.showDialog(new Messages(STRINGS[114], lockFile.getAbsolutePath()),
                    new Messages(STRINGS[15]), MessageType.ERROR, null);
            return false;
        }
        return true;
    }

    /**
     * When the option is absent, STRINGS[26] is compared instead. AppActions is refreshed whenever
     * the value differs from STRINGS[32].
     */
    private void checkDebugOption(Map<String, String> options) {
        String debugOption = options.getOrDefault(STRINGS[25], STRINGS[26]);
        if (!debugOption.equals(STRINGS[32])) {
            AppActions.instance().refresh();
        }
    }

    /**
     * The session is attached only if it is not already, and the changes are made between
     * beginUpdate and finish. The theme is applied again here from the session, after the global
     * theme was applied earlier.
     */
    private void prepareProject(Session session, ProfileCatalog catalog, AccountInfo accountInfo, Path path) {

        session.setCatalog(catalog);
        if (!session.isAttached()) {
            session.attach(accountInfo);
        }
        session.beginUpdate();
        session.lockFiles();
        ThemeSettings.applyTheme(session.getTheme());
        session.setOutputPath(path);
        session.setDocument(accountInfo);
        session.finish();
    }

    /**
     * The gates run in a fixed order and the first failure returns LICENCE_REJECTED with its own
     * dialog. A licence that is not valid comes first, then the SMART_ONLY flag. Legacy protection
     * and expiry fail only when ProtectedProjectReading is off, and a Mscreator window fails only
     * when the MSCREATOR flag is off.
     */
    private ExitCode checkLicence(WindowManager wm, Session session, AppInfo2 licence, AccountInfo accountInfo) {

        Log.logger.info(STRINGS[121]);
        if (FeatureFlag.EVAL.isEnabled()) {
            FeatureFlag.EVAL.setEnabled(true);
        }
        if (!isLicenceValid(licence, accountInfo, session)) {
            wm.showDialog(new Messages(STRINGS[23]),
                    new Messages(STRINGS[128]), MessageType.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }
        if (FeatureFlag.SMART_ONLY.isEnabled()) {
            wm.showDialog(new Messages(STRINGS[55]),
                    new Messages(STRINGS[15]), MessageType.ERROR, null);
            return ExitCode.LICENCE_REJECTED;
        }
        if (!FeatureFlag.ProtectedProjectReading.isEnabled()
                && accountInfo.hasLegacyProtection()) {
            wm.showDialog(new Messages(STRINGS[62]),
                    new Messages(STRINGS[88]), MessageType.ERROR, ResourceLocator.getLogoIcon());
            return ExitCode.LICENCE_REJECTED;
        }
        if (!FeatureFlag.ProtectedProjectReading.isEnabled()
                && accountInfo.isExpired()) {
            wm.showDialog(new Messages(STRINGS[120]),
                    new Messages(STRINGS[63]), MessageType.ERROR, ResourceLocator.getLogoIcon());
            return ExitCode.LICENCE_REJECTED;
        }
        if (!FeatureFlag.MSCREATOR.isEnabled()
                && wm.isMscreator()) {
            wm.showDialog(new Messages(STRINGS[83]),
                    new Messages(STRINGS[73]), MessageType.ERROR, ResourceLocator.getLogoIcon());
            return ExitCode.LICENCE_REJECTED;
        }
        return ExitCode.SUCCESS;
    }

    /**
     * Hook for subclasses; by default only licence activity decides.
     */
    protected boolean isLicenceValid(AppInfo2 licence, AccountInfo accountInfo, Session session) {
        return licence.isActive();
    }

    /**
     * Builds an offline licence and stores it in the session before it is checked. If it is
     * inactive and uses the CRYPTLEX engine, the engine dialog is shown and activity is checked
     * again. If it is still inactive, the method returns null, while the session keeps the
     * inactive licence.
     */
    protected AppInfo2 createLicence(Session session) {
        AppInfo2 licence = new AppInfo2(session, ProductType.MYSURVEYAPPLICATION);
        session.setLicence(licence);
        licence.setOnline(false);
        if (licence.isActive()) {
            return licence;
        }
        if (licence.getEngine() == LicenseEngine.CRYPTLEX) {
            DialogHelper.showEngineDialog(null, session);
        }
        if (licence.isActive()) {
            return licence;
        }
        return null;
    }

    /**
     * No activity check is made here; runProject rejects the result if hasLicence is false.
     */
    private AppInfo2 createLicenceFromFile(Session session, String projectFile) {
        AppInfo2 licence2 = new AppInfo2(session, ProductType.MYSURVEYAPPLICATION, projectFile);
        session.setLicence(licence2);
        return licence2;
    }

    /**
     * Overridable step that fills the catalog from the session before the licence is resolved.
     */
    protected void bindLicence(Session session, ProfileCatalog catalog) {
        catalog.loadFrom(session);
    }

    private boolean checkProjectFolder(WindowManager wm, Session session) {

        Path dirPath;

        // There are three cases. With no licence file set, the folder is accepted. With an
        // existing file, a new licence is stored in the session and the licence manager's verdict
        // is returned. With a path set but no file on disk, a warning dialog is shown and false is
        // returned.
        if ((Lists.isNullOrEmpty(dirPath = session.getLicenceFile()) || dirPath.toFile().exists())) {
            if (Lists.isNullOrEmpty(dirPath)) {
                return true;
            }
            Log.logger.info(STRINGS[14] + dirPath);
            AppInfo2 licence = new AppInfo2(session, ProductType.MYSURVEYAPPLICATION);
            session.setLicence(licence);
            if (!licence.getLicenseManager().checkLicense(new LicenceFiles(session, dirPath), false)) {
                return false;
            }
            return true;
        }
        Log.logger.info(STRINGS[19] + dirPath);
        wm.showDialog(new Notice(session.getErrorTitle()),
                new Notice(session.getErrorText()), MessageType.WARNING, null);
        Log.logger.info(STRINGS[60]);
        return false;
    }

    /**
     * Writes a backup archive of the project file. It is skipped when the native library is
     * loaded, when projectSecurityFlag is set, or when the session has backups disabled. Failures
     * are only logged and do not change the exit code.
     */
    private void exportOutput(String[] args, Session session, ProfileCatalog catalog, AccountInfo accountInfo) {

        if (NativeSupport.isNativeLoaded()) {
            return;
        }
        if (projectSecurityFlag) {
            Log.logger.info(STRINGS[140]);
            return;
        }
        if (!session.isBackupEnabled()) {
            Log.logger.info(STRINGS[122]);
            return;
        }
        String fileName = session.getFileName();
        Path projectPath = Paths.get(session.getDataDir(), fileName);
        try {
            String name = STRINGS[3] + accountInfo.getLabel() + STRINGS[66];
            // Fallback backup location, built from a system property directory, used when the
            // session's backup directory is empty or cannot be created.
            Path outputDir = Paths.get(System.getProperty(STRINGS[87]), STRINGS[124]);
            boolean dirExists = false;
            Path backupDir = null;
            // If getBackupDir throws, backupDir stays null, dirExists stays false, and the
            // fallback directory is used.
            try {
                backupDir = Paths.get(session.getBackupDir(accountInfo));
            } catch (Exception ex) {
                Log.logger.error(STRINGS[40] + session.getBackupDir(accountInfo));
            }
            if (!Lists.isNullOrEmpty(backupDir)) {
                dirExists = true;
                if (!backupDir.toFile().exists()) {
                    dirExists = backupDir.toFile().mkdirs();
                }
            }
            if (!dirExists) {
                Log.logger.error(STRINGS[119] + backupDir + STRINGS[81]);
                backupDir = outputDir;
            }
            // The source switch is compared case-sensitively here, unlike in runWithArgs. A later
            // occurrence overrides an earlier one, and a trailing switch without a value is
            // ignored.
            for (int i = 0; i < args.length; i++) {
                if (STRINGS[46].equals(args[i])) {
                    if (i < args.length - 1) {
                        projectPath = Paths.get(args[++i]);
                    }
                }
            }
            Log.logger.info(STRINGS[7] + projectPath + STRINGS[113] + backupDir);
            Path archiveFile = backupDir.resolve(name);
            ProjectArchive projectArchive = ProjectArchive.open(projectPath.toFile());

            projectArchive.setRoot(projectPath.getParent());
            projectArchive.putAttribute(STRINGS[77], accountInfo.getPath().toString());
            projectArchive.setSource(projectPath);
            // An existing archive at the target is opened only to log its version and build before
            // it is written over.
            ProjectArchive backupArchive = ProjectArchive.inspect(archiveFile);
            Log.logger.info(STRINGS[74] + projectPath + STRINGS[49] + archiveFile);
            if (backupArchive != null) {
                Log.logger.info(STRINGS[123] + backupArchive.getVersion() + STRINGS[139] + backupArchive.getBuild());
            }
            if (!projectArchive.writeTo(archiveFile)) {
                Log.logger.error(STRINGS[75]);
                return;
            }
            Log.logger.info(STRINGS[98]);
        } catch (IOException ex) {
            Log.logger.error(STRINGS[129]);
            Log.logger.error(Log.stackTraceOf(ex));
        }
    }

    /**
     * The name is the process id followed by the lock extension; for process 4321 it is 4321 plus
     * that extension, inside documentsDir.
     */
    public static File lockFileFor(Path documentsDir) {
        return documentsDir.resolve(String.valueOf(ProcessUtils.getProcessId()) + LOGGER_TOKEN.getExtension()).toFile();
    }

    /**
     * Matches lock files by extension; built in the static initializer.
     */
    public static final FileMatcher LOGGER_TOKEN;

    /**
     * Returns true when at least one lock file belongs to a process that is no longer running,
     * even if deleting it failed. Returns false for a missing or unlistable directory or when no
     * stale file is found. With the native library loaded, it returns false even after stale files
     * were found.
     */
    public static boolean deleteOldLockFiles(Path documentsDir) {

        File[] lockFiles;
        if (Lists.isNullOrEmpty(documentsDir) || !documentsDir.toFile().exists()) {
            Log.logger.warn(STRINGS[144]);
            return false;
        }

        lockFiles = documentsDir.toFile()
                .listFiles((file, name) -> name.toLowerCase().endsWith(LOGGER_TOKEN.getExtension()));
        if (lockFiles == null) {
            Log.logger.warn(STRINGS[131]);
            return false;
        }

        boolean result = false;

        // lock files are named after the process id; files of ended processes are stale
        for (File lockFile : lockFiles) {
            if (!ProcessUtils.isProcessRunning(FilenameUtils.getBaseName(lockFile.getName()))) {
                Log.logger.warn(STRINGS[127] + lockFile);
                if (!lockFile.delete()) {
                    Log.logger.error(STRINGS[94] + lockFile);
                }
                result = true;
            }
        }
        if (NativeSupport.isNativeLoaded() && result) {
            Log.logger.error(STRINGS[143]);
            return false;
        }
        return result;
    }

    /**
     * Null until setupEnvironment runs; deleteLockFile and the shutdown task both rely on it.
     */
    protected static File lockFile;

    /**
     * A stale lock file suggests an earlier run ended abnormally. In that case, unless safe mode
     * is already on, the user is asked whether to turn it on.
     */
    private static boolean setupEnvironment(Session session, WindowManager wm) {
        boolean result;

        Path documentsDir = session.getDocumentsDir();
        if (deleteOldLockFiles(documentsDir)) {
            if (!FeatureFlag.SafeMode.isEnabled()) {
                if (wm.confirm(new Messages(STRINGS[24]),
                        new Messages(STRINGS[61]), MessageType.QUESTION)) {
                    FeatureFlag.SafeMode.setEnabled(true);
                }
            }
        }
        lockFile = lockFileFor(documentsDir);
        Log.logger.debug(STRINGS[57] + lockFile);

        // The shutdown deletion is registered only when the lock file's directory could be
        // ensured.
        result = FileOps.ensureDirectory(lockFile);
        if (!result) {
            Log.logger.error(STRINGS[28]);
            return false;
        }
        if (result) {
            WindowManager.registerShutdown(manager -> {
                deleteLockFile();
            }, new TaskName(STRINGS[70]));
        }
        return result;
    }

    /**
     * The path is logged before the null check. A missing file counts as success; otherwise the
     * result of File.delete is returned.
     */
    public static boolean deleteLockFile() {
        Log.logger.info(STRINGS[91] + lockFile);
        if (lockFile == null) {
            return false;
        } else if (!lockFile.exists()) {
            return true;
        }
        return lockFile.delete();
    }

    /**
     * Without the remote switch, the launch always continues.
     */
    protected boolean shouldCheckRemote(Map<String, String> options) {
        if (remoteEnabled) {
            return checkRemote(options);
        }
        return true;
    }

    /**
     * If the controller accepts the options, this returns false so the caller stops. If the call
     * is refused, it polls every 500 ms until the controller disconnects and then continues. A
     * RemoteException is ignored and the launch continues. An interrupt restores the thread's flag
     * and stops the launch.
     */
    private boolean checkRemote(Map<String, String> options) {

        boolean activeFlag;

        activeFlag = true;
        try {
            if (getRemoteController().isConnected()) {
                System.out.println(STRINGS[27]);
                if (getRemoteController().call(options)) {
                    return false;
                } else {
                    do {
                        Thread.sleep(500L);
                    } while (getRemoteController().isConnected());
                }
            } else {
                System.out.println(STRINGS[30]);
            }
        } catch (RemoteException ex) {
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
            activeFlag = false;
            Log.logger.error(STRINGS[4]);
        }
        return activeFlag;
    }

    /**
     * A single argument that names an existing file becomes the project path, and option parsing
     * is skipped, so no switches or flags are set. No arguments give an empty map.
     */
    private static Map<String, String> parseArgs(final String[] args) {
        Map<String, String> results = new HashMap<>();
        if (!Lists.isEmpty(args)) {
            if (args.length == 1) {
                if (Paths.get(args[0]).toFile().exists()) {
                    results.put(PROJECT_ARG_KEY, args[0]);
                    return results;
                }
            }
            return parseOptions(args);
        }
        return results;
    }

    /**
     * Switches are matched in lower case and unknown arguments are ignored. Value switches consume
     * the following argument and are skipped when none follows; a repeated switch overwrites the
     * earlier value. Some switches set static state or feature flags instead of map entries.
     */
    private static Map<String, String> parseOptions(final String[] args) {

        Map<String, String> results = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            String option = args[i].toLowerCase();
            if (option.equals(STRINGS[58]) || option.equals(STRINGS[71]) || option.equals(STRINGS[117])
                    || option.equals(STRINGS[76]) || option.equals(STRINGS[68])) {
                // Any switch in this first group stores the following argument as the project path
                // and also records STRINGS[110] under STRINGS[22].
                if (i < args.length - 1) {
                    results.put(STRINGS[92], args[++i]);
                    results.put(STRINGS[22], STRINGS[110]);
                }
            } else if (option.equals(STRINGS[29])) {
                results.put(STRINGS[20], STRINGS[47]);
            } else if (option.equals(STRINGS[34]) || option.equals(STRINGS[64]) || option.equals(STRINGS[133])
                    || option.equals(STRINGS[31]) || option.equals(STRINGS[111])) {
                if (i < args.length - 1) {
                    results.put(STRINGS[54], args[++i]);
                }
            } else if (option.equals(STRINGS[6])) {
                if (i < args.length - 1) {
                    results.put(STRINGS[37], args[++i]);
                }
            } else if (option.equals(STRINGS[99])) {
                remoteEnabled = true;
            } else if (option.equals(STRINGS[78])) {
                FeatureFlag.POCFeatures.setEnabled(true);
            } else if (option.equals(STRINGS[146])) {
                FeatureFlag.SafeMode.setEnabled(true);
            } else if (option.equals(STRINGS[51])) {
                DebugOptions.setEnabled(true);
            } else if (option.equals(STRINGS[8])) {
                try {
                    // Two values must follow; with args of length 3 and the switch at 0, 0 < 1
                    // holds. Both are formatted to five decimals into one entry. If the first
                    // value fails to parse, only one argument has been consumed, so the second is
                    // read as a switch next.
                    if (i < args.length - 2) {
                        double left = Lists.parseDouble(args[++i].replace("", ""));
                        double top = Lists.parseDouble(args[++i].replace("", ""));
                        results.put(STRINGS[42],
                                String.format(STRINGS[100],
                                        Lists.formatDecimal(left, 5),
                                        Lists.formatDecimal(top, 5)));
                    }
                } catch (Throwable ex) {
                    System.err.print(Log.stackTraceOf(ex));
                    System.err.println();
                }
            } else if (option.equals(STRINGS[67])) {
                results.put(STRINGS[107], STRINGS[47]);
            } else if (option.equals(STRINGS[53])) {
                results.put(STRINGS[43], STRINGS[47]);
            } else if (option.equals(STRINGS[116])) {
                try {
                    // Three values must follow; with args of length 4 and the switch at 0, 0 < 1
                    // holds. Any parse failure is printed to stderr, and the indices consumed up
                    // to that point stay consumed.
                    if (i < args.length - 3) {
                        double left = Lists.parseDouble(args[++i].replace("", ""));
                        double top = Lists.parseDouble(args[++i].replace("", ""));
                        double right = Lists.parseDouble(args[++i].replace("", ""));
                        results.put(STRINGS[130],
                                String.format(STRINGS[72],
                                        Lists.formatDecimal(left, 5),
                                        Lists.formatDecimal(top, 5),
                                        Lists.formatDecimal(right, 5)));
                    }
                } catch (Throwable ex) {
                    System.err.print(Log.stackTraceOf(ex));
                    System.err.println();
                }
            } else if (option.equals(STRINGS[12]) || option.equals(STRINGS[2]) || option.equals(STRINGS[93])) {
                results.put(STRINGS[86], STRINGS[47]);
            } else if (option.equals(STRINGS[106]) || option.equals(STRINGS[82])) {
                // Unlike the other value switches, a trailing project-file switch still records an
                // entry, with an empty value.
                if (i < args.length - 1) {
                    results.put(STRINGS[79], args[++i]);
                } else {
                    results.put(STRINGS[79], "");
                }
            }
        }
        return results;
    }

    /**
     * Requires a MainLauncher to have been constructed, since instance is used without a check.
     */
    public static void setRemoteCommand(AppContext command) {
        instance.onCommand(command);
    }

    protected void onCommand(AppContext command) {
    }

    /**
     * The controller is stopped before the subclass hook runs; the hook is skipped when no
     * launcher was constructed.
     */
    public static void shutdown() {
        getRemoteController().stop();
        if (instance != null) {
            instance.onShutdown();
        }
    }

    protected void onShutdown() {
    }

    static {
        // Fills STRINGS from two data blocks. Each block starts with a fixed part length and key;
        // after each part, the next character of the block gives the following part's length. Each
        // part is transformed character by character, interned, and placed in the next slot. After
        // the first block is used up, the second is set up once with its own length and key, and
        // the loop stops when it is used up.
        String[] stringsTemp = new String[152];
        int iStringsTemp = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\u0011';
        int position = -1;
        int key = 10;
        boolean lastBlock = false;
        while (true) {
            // position starts at -1, so the pre-increment makes the first part begin at index 0;
            // adding the part length then lands on the next length character.
            char[] part = data.substring(++position, position + partLength).toCharArray();
            int index = 0;
            // every character is xor-ed with the block key and a seven-entry mask
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 22;
                        break;
                    case 1:
                        mask = 1;
                        break;
                    case 2:
                        mask = 67;
                        break;
                    case 3:
                        mask = 9;
                        break;
                    case 4:
                        mask = 14;
                        break;
                    case 5:
                        mask = 90;
                        break;
                    default:
                        mask = 95;
                        break;
                }
                part[index] = (char) (part[index] ^ (key ^ mask));
                index++;
            } while (index < part.length);
            stringsTemp[iStringsTemp++] = new String(part).intern();
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '\u0019';
            position = -1;
            key = 3;
            lastBlock = true;
        }
        // The key constants are assigned only after the array is complete, since each one is read
        // from it by index.
        STRINGS = stringsTemp;
        SUPPLEMENTARY_OPTION_KEY = STRINGS[142];
        EXTRA_OPTION_KEY = STRINGS[69];
        AUXILIARY_OPTION_KEY = STRINGS[103];
        FLAG_OPTION_KEY = STRINGS[86];
        PROJECT_ARG_KEY = STRINGS[92];
        ALTERNATE_OPTION_KEY = STRINGS[141];
        SECONDARY_OPTION_KEY = STRINGS[1];
        PROJECT_SECURITY_KEY = STRINGS[20];
        LOG_LEVEL_KEY = STRINGS[147];
        PROJECT_FILE_KEY = STRINGS[79];
        ADDITIONAL_OPTION_KEY = STRINGS[96];
        RESERVED_OPTION_KEY = STRINGS[109];
        DEBUG_KEY = STRINGS[25];
        // Computed once at class initialisation, so every lock path check in this run uses the
        // same token.
        securityToken = ResourceLocator.getBasePath();
        projectSecurityFlag = false;
        LOGGER_TOKEN = new ExtensionFileMatcher(STRINGS[118]);
    }
}
