/*
 * Reads a folder or a single file for the scan window. Images become ImageItems kept here, and E57
 * files go to the frame as its scan list. The frame's space estimates, its panel's visibility and
 * the count label are then set from what was found. load can run again, and each call starts from
 * an empty item list.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.apache.commons.io.FilenameUtils;

/**
 * The source of the scan window: a folder of images, or E57 files of scans. It tells the window
 * what it holds, the space that the output and its copy need for it, and the scan files, whose
 * scanner positions bound the window's grid.
 */
class FileSession {

    private final MainWindow2 frame;
    private final JLabel label;
    private final MeterBar progressBar;
    private final List<ImageItem> items = new ArrayList<>();

    /**
     * @param label shows the counts of the images and the scan files found
     * @param progressBar shows that the source is being read
     */
    FileSession(MainWindow2 frame, File file, JLabel label, MeterBar progressBar) {
        this.frame = frame;
        this.label = label;
        this.progressBar = progressBar;
    }

    /** Reads the source: the file, or those of the folder. */
    void load(File file) {
        // The bar is shown as indeterminate while the source is read and is hidden again at the
        // end.
        progressBar.setVisible(true);
        progressBar.getBar().setIndeterminate(true);
        items.clear();
        List<File> scans = new ArrayList<>();
        long bytes = 0;
        // listFiles gives null where the folder can't be read, which is treated as an empty
        // folder; subfolders are not entered.
        File[] files = file.isDirectory() ? file.listFiles() : new File[] { file };
        for (File found : files == null ? new File[0] : files) {
            String extension = FilenameUtils.getExtension(found.getName());
            if (!found.isFile()) {
                continue;
            } else if (extension.equalsIgnoreCase(ScanMode.E57.name())) {
                scans.add(found);
            } else if (ImageIO.getImageReadersBySuffix(extension).hasNext()) {
                items.add(new ImageItem(found.toPath(), null, true));
            } else {
                // Files of other kinds are skipped before their size is added, so only images and
                // scans count toward the space.
                continue;
            }
            bytes += found.length();
        }
        frame.droppedFiles = scans;
        // loaded is true only where scans were found and no images.
        frame.loaded = items.isEmpty() && !scans.isEmpty();
        frame.loadFileList(scans);
        // The estimates scale the total bytes: 100 MB of images and scans with a ratioHigh of 2.0
        // gives an outputSpace of 200 MB. The cast truncates any fraction.
        frame.outputSpace = (long) (bytes * frame.ratioHigh);
        frame.targetSpace = (long) (bytes * frame.ratioLow);
        frame.extraPanel.setVisible(!items.isEmpty() || !scans.isEmpty());
        // Two images and one scan show as "2 / 1".
        label.setText(items.size() + " / " + scans.size());
        progressBar.getBar().setIndeterminate(false);
        progressBar.setVisible(false);
    }

    List<ImageItem> getItems() {
        // This is the live list, and the next load clears it.
        return items;
    }
}
