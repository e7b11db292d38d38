/*
 * The outcome of a file chooser: whether the user approved, the files chosen and the filter in use
 * at the end. isApproved, isConfirmed and isAccepted all return the same flag. The list is stored
 * exactly as passed, with no copy, and an unapproved result from FileChooser.show carries an empty
 * list.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

public class FileChooserResult {

    private final boolean approved;
    private final List<File> files;
    private final ExtensionFilter selectedFilter;

    public FileChooserResult(boolean approved, List<File> files) {
        this(approved, files, null);
    }

    /** @param selectedFilter the filter that the user chose last, or null where it is none of those offered */
    public FileChooserResult(boolean approved, List<File> files, ExtensionFilter selectedFilter) {
        this.approved = approved;
        this.files = files;
        this.selectedFilter = selectedFilter;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isConfirmed() {
        return isApproved();
    }

    public boolean isAccepted() {
        return isApproved();
    }

    public ExtensionFilter getSelectedFilter() {
        return selectedFilter;
    }

    public List<File> getFiles() {
        return files;
    }

    /** The file chosen, the first where there are several, or null where there is none. */
    public File getFile() {
        // An empty list gives null, so a cancelled choice reads as null instead of throwing.
        return files.isEmpty() ? null : files.get(0);
    }
}
