package unnamed;

import java.io.File;
import java.util.List;

/** What the user chose in a file chooser. */
public class FileChooserResult {

    private final boolean approved;
    private final List<File> files;

    public FileChooserResult(boolean approved, List<File> files) {
        this.approved = approved;
        this.files = files;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isConfirmed() {
        return isApproved();
    }

    public List<File> getFiles() {
        return files;
    }

    /** The file chosen, the first where there are several, or null where there is none. */
    public File getFile() {
        return files.isEmpty() ? null : files.get(0);
    }
}
