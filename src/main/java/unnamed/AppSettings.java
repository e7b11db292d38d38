/*
 * Holds the workspace as one shared instance: the files open in it, a queue of models to publish,
 * the output files, and the flag of a publish run. Demo layer settings are kept through Defaults;
 * unsaved tracks whether changes wait to be saved by reconcile or dropped by reload. publishAll
 * copies each queued model's files in a background task and holds running and the Settings lock
 * until that task ends, so isLocked is true meanwhile.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.prefs.BackingStoreException;

import javax.swing.JOptionPane;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * The workspace of the program: the files open in its file tool, the demo settings of the layers
 * that the user keeps, and the models that it compiles and publishes.
 */
public class AppSettings {

    /** Makes the filters of the files that the workspace opens and saves: files of any kind. */
    public static class FileFilters {

        public ExtensionFilter createFilter(Messages description) {
            // Every filter uses the same "*.*" pattern; only the description's text differs.
            return new ExtensionFilter(description.toString(), "*.*");
        }
    }

    public static final FileFilters fileFilters = new FileFilters();
    /** Whether the offsets of the demo settings are kept as they are. */
    public static boolean readOnly;
    private static final AppSettings instance = new AppSettings();

    private final WorkspaceState workspaceState = new WorkspaceState();
    private boolean enabled = true;
    private final List<PublishModel> queue = new ArrayList<>();
    private final Set<Path> outputs = new LinkedHashSet<>();
    private PublishModel currentModel;
    private PatchState patchState = PatchState.ORIG;
    /**
     * The publish folder under the system's temporary folder, for example /tmp/publish.
     */
    private Path outputDirectory = Paths.get(System.getProperty("java.io.tmpdir"), "publish");
    private Path targetPath;
    private boolean autoSave;
    private boolean unsaved;
    /**
     * Volatile because publishAll clears it on the background thread while windows read it through
     * isRunning.
     */
    private volatile boolean running;

    public static AppSettings getInstance() {
        return instance;
    }

    public static AppSettings get() {
        return getInstance();
    }

    /** The text that tells the state of the patches, or null where there is none. */
    public static String describe(PatchState state) {
        // A null state gives null instead of a message lookup.
        return state == null ? null : Messages.get(state.name());
    }

    public boolean isEnabled() {
        return enabled;
    }

    public WorkspaceState getWorkspaceState() {
        return workspaceState;
    }

    /** Opens the files in the workspace. */
    public void open(Collection<File> files) {
        workspaceState.addAll(files);
    }

    /** Writes the paths of the workspace's files to the file, one a line; an error is logged. */
    public void save(File file) {
        try {
            // Files.write writes each path on its own line in UTF-8, replacing what the file held
            // before.
            Files.write(file.toPath(), workspaceState.getFiles().stream().map(File::getPath).toList());
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /** The size that the patches of the scans have now. */
    public PatchState getPatchState() {
        return patchState;
    }

    /** Whether a publishing run holds the workspace, so that nothing of it may be given up. */
    public boolean isLocked() {
        return isRunning();
    }

    public boolean isRunning() {
        return running;
    }

    /** Whether the demo settings are written to the user's settings as soon as they are kept. */
    public boolean isAutoSave() {
        return autoSave;
    }

    public void setAutoSave(boolean autoSave) {
        this.autoSave = autoSave;
    }

    /**
     * The demo settings kept that reach the strength.
     * @param type the mode whose settings are asked for, or null for those of all modes
     */
    public List<LayerSettings> findSections(DemoType type, float strength) {
        List<LayerSettings> found = new ArrayList<>();
        for (LayerSettings layer : Defaults.get().getAll().values()) {
            // A null type matches every mode, and the strength is an inclusive lower bound; the
            // order is that of the Defaults map.
            if ((type == null || layer.getType() == type) && layer.getStrength() >= strength) {
                found.add(layer);
            }
        }
        return found;
    }

    /**
     * Keeps the demo settings of the layer for its mode.
     * @param save whether they are written to the user's settings now; else they wait to be saved or given up
     */
    public void store(LayerSettings layer, boolean save) {
        Defaults.get().put(layer);
        if (save) {
            Defaults.get().save();
        } else {
            unsaved = true;
        }
    }

    public boolean hasUnsavedChanges() {
        return unsaved;
    }

    /** Reads the demo settings that the user keeps again: the changes not saved are given up. */
    public void reload() {
        Defaults.get().load();
        unsaved = false;
    }

    public void discardChanges() {
        reload();
    }

    /**
     * Settles the demo settings not saved yet.
     * @param save whether they are written to the user's settings
     * @param reload whether they are read back from there
     * @param owner the window that an error is shown over
     */
    public void reconcile(boolean save, boolean reload, Component owner) {
        // A flush failure is logged and shown over owner, yet unsaved is still cleared below.
        if (save) {
            Defaults.get().save();
            try {
                Config.store.flush();
            } catch (BackingStoreException e) {
                Log.logger.error(Log.describe(e));
                JOptionPane.showMessageDialog(owner, Log.describe(e), "", JOptionPane.ERROR_MESSAGE);
            }
        }
        if (reload) {
            reload();
        }
        unsaved = false;
    }

    /** Stops what the workspace holds: its output and the demo settings not saved. */
    public void resetAll() {
        // reset drops the outputs first, then the unsaved layer settings are read again.
        reset();
        discardChanges();
    }

    /** Gives up the output compiled so far: the queued models are compiled again. */
    public void reset() {
        outputs.clear();
        // The models stay queued; only their compiled state is dropped.
        queue.forEach(PublishModel::discardCompiled);
    }

    /**
     * Queues the models to be compiled; the last is the current one.
     * @param replace whether they take the place of those queued before
     */
    public void queueModels(List<PublishModel> models, boolean replace) {
        if (replace) {
            queue.clear();
        }
        for (PublishModel model : models) {
            // A model already queued keeps its place but still becomes current. Example: with [A,
            // B] queued, queueModels([B], false) leaves [A, B] with B current. An empty list
            // leaves currentModel unchanged, even where replace empties the queue.
            if (!queue.contains(model)) {
                queue.add(model);
            }
            currentModel = model;
        }
    }

    /** The model queued last, or null where none is. */
    public PublishModel getCurrentModel() {
        return currentModel;
    }

    /** The files compiled so far. */
    public Set<Path> getOutputs() {
        return outputs;
    }

    /** The folder that the models are compiled to. */
    public Path getOutputDirectory() {
        return outputDirectory;
    }

    /** The folder that the output was published to last. */
    public void setTargetPath(Path targetPath) {
        this.targetPath = targetPath;
    }

    /**
     * Compiles the queued models in the background: the files of each are copied to a folder of the
     * output directory named after its title.
     * @param models the models to compile, or null for all that are queued
     */
    public CompletableFuture<ScanStatus> publishAll(Set<?> models) {
        // The queue is copied on the caller's thread, so later queueModels calls don't change this
        // run; retainAll keeps the queue's order.
        List<PublishModel> compiled = new ArrayList<>(queue);
        if (models != null) {
            compiled.retainAll(models);
        }
        // running and the lock are set before the task starts, so isLocked is already true when
        // publishAll returns.
        running = true;
        Settings.setLocked(true);
        return CompletableFuture.supplyAsync(() -> {
            try {
                for (PublishModel model : compiled) {
                    // Two models whose titles sanitize to the same name share one folder.
                    Path folder = outputDirectory.resolve(Config.sanitize(model.getTitle()));
                    Files.createDirectories(folder);
                    for (Path file : model.getFiles()) {
                        Path copy = folder.resolve(file.getFileName());
                        // REPLACE_EXISTING lets a later run overwrite earlier copies. The first
                        // IOException ends the whole run with FAILED, and the models copied before
                        // it keep their compiled path.
                        Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                        outputs.add(copy);
                    }
                    model.setCompiledPath(folder);
                }
                return ScanStatus.SUCCESS;
            } catch (IOException e) {
                Log.logger.error(Log.describe(e));
                return ScanStatus.FAILED;
            } finally {
                // finally clears both even when another exception ends the task.
                running = false;
                Settings.setLocked(false);
            }
        });
    }

    /** Draws the program's windows again, after the state of the workspace changed. */
    public void refreshState() {
        // Only the active window is redrawn, and nothing is where there is none.
        WindowManager.getActive().ifPresent(WindowManager::refresh);
    }

    /** Draws the layers of the scene and the program's windows again. */
    public void refreshAll() {
        // The document is redrawn before the windows, so they show its new state.
        AppContext.get().getActiveDocument().refresh();
        refreshState();
    }
}
