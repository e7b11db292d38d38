package unnamed;

import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/** A file of a folder that a path chooser lists: its path from the folder, its name and its icon. */
public class ItemEntry {

    private final Path root;
    private final Path file;

    public ItemEntry(Path root, Path file) {
        this.root = root;
        this.file = file;
    }

    public Path getRelativePath() {
        return root.relativize(file);
    }

    public String getTitle() {
        return file.getFileName().toString();
    }

    /** The icon that the system shows the file with. */
    public Icon getIcon() {
        return FileSystemView.getFileSystemView().getSystemIcon(file.toFile());
    }
}
