/*
 * Builds an export as a UTF-8 text report from the item's own detail line and, when asked, its
 * folder's children, then reports completion; prepareFolder makes the output folder.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Writes the data of an export: the report of the item, with its place in the program's space. */
public class Archiver {

    /**
     * The data of the item's export: a line for it, and for each item in it where they are asked for, with its position.
     * The data is plain text: the flags of its encryption, strictness and place in a batch change nothing.
     * @param progress is told when the data is made
     */
    public static byte[] exportData(Attachment item, boolean withItems, boolean single, String user, Path output, String baseName,
            FileFormat format, String signature, String author, WindowManager windowManager, boolean keepOriginal,
            BiConsumer<Float, String> progress, boolean encrypt, boolean strict, boolean last) {
        List<String> lines = new ArrayList<>();
        // Depth 0 and the identity matrix write the item's own position, and true includes the
        // item even when it is hidden.
        item.appendDetailsTo(lines, 0, item, Angles.identity(), "", true, false);
        // Only a Document3 has children; each is written one level deeper than the item.
        if (withItems && item instanceof Document3 folder) {
            folder.forEachItem(child -> child.appendDetailsTo(lines, 1, item, Angles.identity(), "", true, false));
        }
        // Progress is reported once, at 1, under the base name plus the format's extension.
        progress.accept(1f, baseName + format.getExtension());
        return String.join(System.lineSeparator(), lines).getBytes(StandardCharsets.UTF_8);
    }

    /** Readies the folder of the item's export. */
    public static void prepareFolder(Attachment item, File output) {
        AppPaths.createFolder(output.toPath(), false);
    }
}
