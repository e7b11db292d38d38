/*
 * Lists the regular files of a folder in sorted order and pairs each with a ScanResult. The result
 * holds the file where ImageIO has a reader for its suffix, or null otherwise, so there is exactly
 * one entry per file.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/** Finds the images of a folder. */
class FileFilters {

    /** What each file of the folder is: an image where the program can read it as one, else none. */
    static List<ScanResult> scan(File directory) {
        List<ScanResult> results = new ArrayList<>();
        File[] files = directory.listFiles(File::isFile);
        // listFiles gives null where the path is no folder or can't be read; the scan then returns
        // an empty list.
        if (files == null) {
            return results;
        }
        List<String> suffixes = Arrays.asList(ImageIO.getReaderFileSuffixes());
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            // Without a dot lastIndexOf gives -1, so the whole name becomes the suffix:
            // "photo.JPG" gives "jpg" and "README" gives "readme".
            String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            results.add(new ScanResult(suffixes.contains(suffix) ? file : null));
        }
        return results;
    }
}
