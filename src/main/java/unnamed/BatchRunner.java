package unnamed;

import cadex.RVM_Reader;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.commons.io.FilenameUtils;

/**
 * Imports the files of an import dialog, one after the other, apart from the event thread:
 * each file's items become a folder in the folder of its import, placed by its transformation, which the loader
 * of the file's format reads them into.
 * It shows how far it has come and stops where the user cancels it; at its end it tells the dialog.
 */
public class BatchRunner extends SwingWorker<Void, Integer> {

    private final List<BuildContext2> items = new ArrayList<>();
    private final Runnable whenDone;
    private final ImportDialog dialog;
    private final ProgressBar progressBar;
    private final AtomicBoolean cancelled;
    /** The folders of the files read, those left out of the model and those shown in it. */
    private final List<Document3> hidden = new ArrayList<>();
    private final List<Document3> shown = new ArrayList<>();

    /**
     * @param whenDone what runs on the event thread after the dialog is told of the end, or null
     * @param cancelled what tells whether the user cancelled the run
     */
    public BatchRunner(Runnable whenDone, ImportDialog dialog, ProgressBar progressBar, AtomicBoolean cancelled) {
        this.whenDone = whenDone;
        this.dialog = dialog;
        this.progressBar = progressBar;
        this.cancelled = cancelled;
    }

    /** The imports that the run makes, to be added to before it starts. */
    public List<BuildContext2> getItems() {
        return items;
    }

    @Override
    protected Void doInBackground() {
        int done = 0;
        for (BuildContext2 item : items) {
            if (cancelled.get()) {
                break;
            }
            importFile(item);
            publish(++done * 100 / items.size());
        }
        return null;
    }

    private void importFile(BuildContext2 item) {
        if (!item.getFile().canRead()) {
            item.getReport().add(ItemDetails.WARNING, item.getFile().getPath());
            return;
        }
        Document3 folder = item.getTarget().addFile(item.getFile(), item.getTransformation());
        load(item, folder.getFileRecord());
        if (item.getLoadListener() != null) {
            SwingUtilities.invokeLater(() -> item.getLoadListener().accept(folder));
        }
        folder.setVisible(item.isIncluded());
        (item.isIncluded() ? shown : hidden).add(folder);
        item.count(1, folder.getCount());
        item.getReport().add(null, folder.getPath());
        if (item.isCaseChanged()) {
            item.getReport().add(ItemDetails.WARNING, item.getFile().getPath());
        }
        Log.logger.info(folder.getPath());
    }

    /**
     * Reads the file's items into its folder with the loader of its format: a CAD model, a structure or a text stream;
     * the plug-ins that read the file then look at the folder, and the file is marked in the report where they tell of it.
     */
    private void load(BuildContext2 item, FileRecord folder) {
        File file = item.getFile();
        String type = FilenameUtils.getExtension(file.getName());
        ImportFormat format = item.getFormat();
        if (format == DataFormat.RVM && ModelLoader.loadNativeLibraries()) {
            CadModelImporter.registerReader(type, RVM_Reader.class);
            item.setTarget(folder);
            ModelLoader.loadModel(file, type, item);
        } else if (format == DataFormat.XML) {
            ItemDetails details = item.getReport().add(null, file.getPath());
            if (!new XmlStructureImporter(WindowManager.getSession(), details).applyXml(file.getPath(), folder, type)) {
                item.getReport().add(ItemDetails.WARNING, file.getPath());
            }
        } else if (format == DataFormat.OBJ) {
            try (InputStreamReader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                new DataLoader(WindowManager.getSession(), folder.getResource()).readFrom(reader);
            } catch (Exception e) {
                item.getReport().add(ItemDetails.WARNING, file.getPath());
                Log.logger.error(Log.describe(e));
            }
        }
        for (Extension plugin : PluginLoader.extensions(WindowManager.getSession())) {
            List<Message> messages = new ArrayList<>();
            if (plugin.isReady() && PluginLoader.reads(plugin, file) && plugin.canLoad(file)) {
                plugin.collect(folder.getFolder(), messages);
            }
            if (!messages.isEmpty()) {
                item.getReport().add(ItemDetails.WARNING, file.getPath());
            }
        }
    }

    @Override
    protected void process(List<Integer> percentages) {
        progressBar.setProgress(percentages.get(percentages.size() - 1));
    }

    @Override
    protected void done() {
        try {
            get();
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
        Query query = items.isEmpty() ? null : items.get(0).getTarget().getFolder().getQuery();
        if (query != null) {
            // a folder that a loader took out goes back to the top folder, or to that of the imported files where it is shown
            new ListSyncWorker(query, hidden, shown).execute();
        }
        dialog.onComplete(new CompletionEvent(this));
        if (whenDone != null) {
            whenDone.run();
        }
    }
}
