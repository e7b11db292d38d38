package unnamed;

import java.io.File;

/** A file that a search found, as it is on disk. */
public class FileEntry {

    final File item;

    /** @param owner the frame whose search found it, or null */
    public FileEntry(SearchFrame owner, File item) {
        this.item = item;
    }

    /** The name of the file as the disk writes it. */
    public String getActualName() {
        return item.getName();
    }
}
