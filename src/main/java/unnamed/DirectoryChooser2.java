/*
 * Extends JFileChooser with a one-shot starting folder shared by all instances and a static helper
 * that asks for a single folder. Because choose opens the dialog through the overridden
 * showDialog, a folder set with setLastDirectory takes priority over the start folder passed to
 * choose.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFileChooser;

/** The file and folder chooser of the program's windows. */
public class DirectoryChooser2 extends JFileChooser {

    public DirectoryChooser2() {
    }

    /** @param directory the folder that the chooser shows first */
    public DirectoryChooser2(File directory) {
        super(directory);
    }

    /** The folder that the user chooses over the parent, starting in the folder; null where the user chooses none. */
    public static Path choose(String title, Path start, Component parent) {
        // A null start gives JFileChooser's default folder.
        DirectoryChooser2 chooser = new DirectoryChooser2(start == null ? null : start.toFile());
        chooser.setDialogTitle(title);
        chooser.setFileSelectionMode(DIRECTORIES_ONLY);
        // Only the approve result yields a path; cancelling, closing or an error yields null.
        return chooser.showDialog(parent, null) == APPROVE_OPTION ? chooser.getSelectedFile().toPath() : null;
    }

    /**
     * Static, so it is shared by every chooser, and consumed by the next dialog shown.
     */
    private static File lastDirectory;

    /** The folder that the next chooser shown starts in. */
    public static void setLastDirectory(File directory) {
        lastDirectory = directory;
    }

    @Override
    public int showDialog(Component parent, String approveButtonText) {
        if (lastDirectory != null) {
            // Cleared right after it is applied, so only the next dialog starts there; later
            // dialogs keep their own folders.
            setCurrentDirectory(lastDirectory);
            lastDirectory = null;
        }
        return super.showDialog(parent, approveButtonText);
    }
}
