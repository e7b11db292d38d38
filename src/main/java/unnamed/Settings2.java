/*
 * Gathers several unrelated pieces of state: a static text setting, two static parse switches, a
 * view mode copied from the app when an instance is built for a view, and an image item for
 * instances built by partition. partition lists the run's second folder for scans and collects
 * their base names. It then lists the first folder for panoramas and splits them into those with a
 * matching scan and those without.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

/**
 * A setting that holds one text; the switches that the console runs parse with; the settings that a view draws and
 * picks with; and an image that a run of a {@link PathConfig} takes or leaves.
 */
class Settings2 {

    /**
     * Shared by every instance and null until set is called.
     */
    private static String value;

    static String get() {
        return value;
    }

    static void set(String text) {
        value = text;
    }

    /** Whether each case of a parse is taken on its own; else it runs on into the next. */
    private static boolean continueFlag = true;
    /** Whether a check that fails goes on as one that passed. */
    private static boolean fallThroughFlag;

    /** What the user does with the items now: 0 looks, 1 turns, 2 moves, as the modes of the views. */
    int mode;
    private ImageItem item;

    /** The settings that the view draws and picks with now. */
    Settings2(Constraint view) {
        // Copies the app's view mode as its ordinal, so the number follows the declaration order
        // of that mode type; later changes of the app's mode don't reach this instance.
        mode = App.current().viewMode.ordinal();
    }

    private Settings2(ImageItem item) {
        this.item = item;
    }

    static boolean continueFlag() {
        return continueFlag;
    }

    static boolean fallThroughFlag() {
        return fallThroughFlag;
    }

    /** Whether the items are drawn and picked on the plane of a sketch: so they are while a frame is active. */
    boolean isSketchMode() {
        return Environment.getActiveFrame() != null;
    }

    /** The frame that the node is sketched in: the active one, else the node's own. */
    Frame2 sketchFrame(Node3 node) {
        // While a frame is active, every node is sketched in it; otherwise each node uses its own
        // frame.
        return isSketchMode() ? Environment.getActiveFrame() : node.getSketchFrame();
    }

    ImageItem getItem() {
        return item;
    }

    /**
     * The images of the run's first folder: under true those that a scan of their name in its second folder goes
     * with, under false the others.
     */
    static Map<Boolean, List<Settings2>> partition(PathConfig config) throws IOException {
        Set<String> scans = new HashSet<>();
        // Files.list isn't recursive, so only files directly in the folder count. Each stream is
        // closed by try-with-resources, and an IOException from either listing reaches the caller.
        try (Stream<Path> files = Files.list(config.secondaryPath)) {
            files.filter(file -> FileTypes.isScan(FileTypes.of(file.toFile())))
                    .forEach(file -> scans.add(FilenameUtils.getBaseName(file.toString())));
        }
        try (Stream<Path> files = Files.list(config.primaryPath)) {
            // Sorting by path gives a fixed order within each group, and partitioningBy always
            // yields both keys, with an empty list for a group that gets no image. Example: a scan
            // whose base name is "a" puts an image whose item name is "a" under true; with no
            // scans, every image goes under false.
            return files.filter(file -> FileTypes.isPanorama(FileTypes.of(file.toFile()))).sorted()
                    .map(file -> new Settings2(new ImageItem(file, null, true)))
                    .collect(Collectors.partitioningBy(image -> scans.contains(image.item.getName())));
        }
    }

    /** What the view shows the items in, and how it lets them be chosen; as the view sets them. */
    int contextType;

    int selectionType;
}
