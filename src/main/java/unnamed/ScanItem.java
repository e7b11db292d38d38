/*
 * Ties a file path to a project container, a placement transform and its own section settings. The
 * path is stored as absolute, and getPath gives a project-relative form when the file lies inside
 * the container's directory. toString uses that relative form. process deletes the file and
 * reports progress to a BackgroundTask along the way.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import geom.Matrix2;

/** An item of a scanned scene: a file of the project placed in space, with the settings that its sections are drawn with. */
public class ScanItem {

    private final Document4 container;
    private final Path path;
    private final Matrix2 transform;
    private final SectionSettings settings = new SectionSettings();

    /**
     * @param container the project that holds the item
     * @param path the item's file
     * @param transform where the item is placed
     */
    public ScanItem(Document4 container, Path path, Matrix2 transform) {
        this.container = container;
        // Stored as absolute so that the startsWith check in getPath compares like with like,
        // wherever the item was created from.
        this.path = path.toAbsolutePath();
        // A null transform is replaced by the identity, so getTransform never returns null.
        this.transform = transform == null ? Angles.identity() : transform;
    }

    public Document4 getContainer() {
        return container;
    }

    /**
     * The item's file.
     * @param absolute whether the whole path is asked for; else it is taken from the project's folder where it lies in it
     */
    public Path getPath(boolean absolute) {
        Path folder = container == null ? null : container.getDirectory();
        // The absolute path is kept when asked for, with no container directory, or for a file
        // outside it; for example folder /p and file /p/a/b.png give a/b.png, while /q/c.png stays
        // absolute.
        if (absolute || folder == null || !path.startsWith(folder.toAbsolutePath())) {
            return path;
        }
        return folder.toAbsolutePath().relativize(path);
    }

    public File getFile() {
        return path.toFile();
    }

    /** The folder of the item's file. */
    public Path getDirectory() {
        return path.getParent();
    }

    /** Whether the item is an image, by the suffix of its file. */
    public boolean isImage() {
        String name = path.getFileName().toString();
        int dot = name.lastIndexOf('.');
        // A name with no dot is never an image; otherwise the text after the last dot is matched
        // against ImageIO's registered readers.
        return dot >= 0 && ImageIO.getImageReadersBySuffix(name.substring(dot + 1)).hasNext();
    }

    public Matrix2 getTransform() {
        return transform;
    }

    public SectionSettings getSettings() {
        return settings;
    }

    @Override
    public String toString() {
        // Shows the relative form when the file lies inside the project's folder.
        return getPath(false).toString();
    }

    /**
     * Deletes the item's file, telling the task how far it has come.
     * @return whether the file is gone
     */
    public boolean process(BackgroundTask task) throws IOException {
        // Reports 0 with the file name before deleting and 50 after, with no message.
        task.accept(0f, getFile().getName());
        // Does not fail when the file is already gone; other I/O errors propagate to the caller.
        Files.deleteIfExists(path);
        task.accept(50f, null);
        // True also when the file was already missing before the call.
        return !Files.exists(path);
    }
}
