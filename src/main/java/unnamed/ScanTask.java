/*
 * Runs in the background to list a folder's image files and turn each one into an ImageItem whose
 * output goes back into the same folder. It then hands the items to the frame on the event thread.
 * There it updates the input label with the count and clears the frame's busy flag.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

/**
 * Reads the images of the input folder of the image batch frame, apart from the event thread,
 * and hands them to the frame: each is an item whose outputs are in its folder, named after it.
 */
class ScanTask implements Runnable {

    private final ImageBatchFrame frame;
    private final File folder;
    private final ArrayList<ImageItem> items;

    ScanTask(ImageBatchFrame frame, File folder, ArrayList<ImageItem> items) {
        this.frame = frame;
        this.folder = folder;
        this.items = items;
    }

    @Override
    public void run() {
        // listFiles returns null when the folder cannot be read, and that is treated as an empty
        // folder.
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Keeps regular files whose extension has an ImageIO reader, for example a.png but not
            // notes.txt or a file with no extension.
            if (file.isFile() && ImageIO.getImageReadersBySuffix(FilenameUtils.getExtension(file.getName())).hasNext()) {
                ImageItem item = new ImageItem(file.toPath(), null, true);
                item.setBaseName(item.getName());
                // Outputs go into the input folder, under the item's name and with the item's name
                // plus "_" as prefix.
                item.getConfig().setOutput(folder.toPath(), item.getName(), item.getName() + "_");
                items.add(item);
            }
        }
        // Swing components may only be touched on the event thread, so the frame update and the
        // busy flag are deferred there.
        SwingUtilities.invokeLater(() -> {
            frame.loadItems(items, folder);
            frame.inputLabel.setText(String.valueOf(items.size()));
            // Red marks an empty result, so a folder without images stands out.
            frame.inputLabel.setForeground(items.isEmpty() ? Color.RED : Color.DARK_GRAY);
            frame.busy = false;
        });
    }
}
