/*
 * Offers two ways to ask the user for files. The instance method shows a JavaFX DirectoryChooser
 * on the JavaFX thread and blocks the caller until it closes. The static show builds a Swing
 * chooser and turns each JavaFX ExtensionFilter into a Swing FileNameExtensionFilter. It then maps
 * the Swing filter in use at the end back to the JavaFX one in the result. chooseFile and
 * chooseFileWithFilters both go through show.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks the user for files in the program's file chooser, with filters written as <code>*.ext</code>;
 * a filter of <code>*.*</code> is the chooser's own filter of all files.
 */
public class FileChooser {

    private final DirectoryChooser directoryChooser;

    /** Asks for a folder in the JavaFX folder chooser, which is set up already; JavaFX runs already. */
    public FileChooser(DirectoryChooser directoryChooser) {
        this.directoryChooser = directoryChooser;
    }

    /** Shows the folder chooser on the JavaFX thread and waits for it: the folder that the user chooses, or null. */
    public File chooseFolder() {
        // The FutureTask carries the result across threads: runLater queues it on the JavaFX
        // thread and get waits here. For that reason this must not be called on the JavaFX thread
        // itself, where get would wait for a task queued behind the current one.
        FutureTask<File> choice = new FutureTask<>(() -> directoryChooser.showDialog(null));
        Platform.runLater(choice);
        try {
            return choice.get();
        } catch (InterruptedException | ExecutionException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    /**
     * Shows the chooser over the active window.
     * @param name the name of the file offered, or null
     * @param selected the filter chosen first, or null for the first of the list
     */
    public static FileChooserResult show(FileDialogMode mode, File directory, String name, List<ExtensionFilter> filters,
            ExtensionFilter selected, Messages title) {
        DirectoryChooser2 chooser = new DirectoryChooser2(directory);
        chooser.setDialogTitle(title.toString());
        chooser.setMultiSelectionEnabled(mode == FileDialogMode.OPEN_MULTIPLE);
        // Preselects the offered name inside the starting folder.
        if (!Lists.isEmpty(name)) {
            chooser.setSelectedFile(new File(directory, name));
        }
        // Keys each Swing filter to the JavaFX filter it came from, so the result hands back the
        // caller's own filter object.
        Map<FileFilter, ExtensionFilter> chosenFilters = new HashMap<>();
        for (ExtensionFilter filter : filters) {
            // Each pattern keeps only what follows its last dot: *.txt gives txt, *.tar.gz gives
            // gz, and *.* gives *. A pattern with no dot is kept whole.
            String[] extensions = filter.getExtensions().stream().map(pattern -> pattern.substring(pattern.lastIndexOf('.') + 1))
                    .toArray(String[]::new);
            // A filter with * among its extensions is skipped entirely, even if it also lists
            // others, so the chooser's built-in all-files filter stands for it.
            if (Arrays.asList(extensions).contains("*")) {
                continue;
            }
            FileNameExtensionFilter swingFilter = new FileNameExtensionFilter(filter.getDescription(), extensions);
            chooser.addChoosableFileFilter(swingFilter);
            chosenFilters.put(swingFilter, filter);
            // With selected null the first listed filter is chosen. If that first filter was
            // skipped as *.*, no filter is set here. Note that && binds before ||.
            if (filter == selected || selected == null && filter == filters.get(0)) {
                chooser.setFileFilter(swingFilter);
            }
        }
        Component parent = WindowManager.mapInstance(WindowManager::getDialog, null);
        // Only SAVE_ONE shows a save dialog; both open modes use the open dialog.
        int option = mode == FileDialogMode.SAVE_ONE ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
        // Cancel, closing the dialog or an error all give an unapproved result with no files and
        // no filter.
        if (option != JFileChooser.APPROVE_OPTION) {
            return new FileChooserResult(false, List.of());
        }
        // OPEN_MULTIPLE returns every selected file, and the other modes a one-element list. The
        // filter is null when the user ended on one not in the map, such as all files.
        return new FileChooserResult(true, mode == FileDialogMode.OPEN_MULTIPLE
                ? Arrays.asList(chooser.getSelectedFiles()) : List.of(chooser.getSelectedFile()),
                chosenFilters.get(chooser.getFileFilter()));
    }

    public static FileChooserResult chooseFileWithFilters(FileDialogMode mode, File directory, String name,
            List<ExtensionFilter> filters, ExtensionFilter selected, Messages title) {
        return show(mode, directory, name, filters, selected, title);
    }

    /** The file that the user chooses, or null where the user chooses none. */
    public static File chooseFile(FileDialogMode mode, File directory, Messages title) {
        // Offers no filters and no preselected name. On cancel the result's list is empty, so
        // getFile gives null.
        return show(mode, directory, null, List.of(), null, title).getFile();
    }
}
