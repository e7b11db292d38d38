/*
 * Collects the image files of one folder into a list of items and reports their count and total
 * bytes to the disk space frame and to a label. loadFolder must run before getItems returns
 * anything. Each load clears the list, and getItems hands out that same list, so a caller holding
 * it sees it refilled in place.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.apache.commons.io.FilenameUtils;

/** The images of a source folder of the disk space frame, which tells the frame their count and size. */
class ImageLibrary {

    private final DiskSpaceFrame frame;
    private final JLabel label;
    private final ProgressBar progressBar;
    private final List<ImageItem> items = new ArrayList<>();

    /**
     * @param folder the source folder
     * @param label shows the count of the images found
     * @param progressBar shows that the folder is being read
     */
    ImageLibrary(DiskSpaceFrame frame, File folder, JLabel label, ProgressBar progressBar) {
        this.frame = frame;
        this.label = label;
        this.progressBar = progressBar;
    }

    /** Reads the images of the folder, in the order that it lists them: the files that an image reader takes. */
    void loadFolder(File folder) {
        progressBar.setVisible(true);
        progressBar.setIndeterminate(true);
        items.clear();
        long bytes = 0;
        // listFiles returns null where the folder is not a readable directory; the loop then runs
        // over an empty array, so the count and the bytes both come out as 0.
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            // A file counts as an image where ImageIO has a reader for its extension. The contents
            // are never opened, so a file with an image's extension but other data inside is still
            // taken.
            if (file.isFile() && ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(file.getName())).hasNext()) {
                items.add(new ImageItem(file.toPath(), null, true));
                bytes += file.length();
            }
        }
        // The frame's fields are set only after the loop, so they always match the list just
        // built.
        frame.itemCount = items.size();
        frame.totalBytes = bytes;
        label.setText(String.valueOf(items.size()));
        progressBar.setIndeterminate(false);
        progressBar.setVisible(false);
    }

    List<ImageItem> getItems() {
        return items;
    }
}
