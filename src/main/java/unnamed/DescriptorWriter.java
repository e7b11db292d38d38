/*
 * Gathers the details of a tiled item into a Properties table, one key each, and stores it in a
 * file beside the given path. Numbers, flags and enums become their decimal or string forms. The
 * transform becomes sixteen space-separated numbers, and each size becomes its width and height.
 * Any failure to write is logged and not passed on, so the caller can't tell whether the file
 * exists.
 */
package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Properties;

import geom.Matrix2;
import types.Category;

/** Writes the descriptor of a tiled item: a properties file beside its tiles that tells how they were made and where they lie. */
class DescriptorWriter {

    /**
     * Writes the descriptor to the path with the descriptor's suffix; logs where it can't.
     * @param note not written, as is {@code source}
     */
    static void write(int pageIndex, Resolution resolution, Path path, String name, Matrix2 transform, Dimension size,
            Dimension scaledSize, int gridRows, int overlap, double skew, int offset, boolean tiled, String extra, String type,
            int margin, int scale, int opacity, String subject, String title, int rotation, String keywords, Date date,
            Object note, FileTypes fileType, String baseName, Category category, Object source) {
        // Properties rejects null values, so every text argument given to setProperty here must be
        // non-null, or a NullPointerException ends the write.
        Properties descriptor = new Properties();
        descriptor.setProperty("page", String.valueOf(pageIndex));
        descriptor.setProperty("resolution", String.valueOf(resolution));
        descriptor.setProperty("name", name);
        // Flattens the 4×4 transform row by row: element (0,0) first, then (0,1), ending with
        // (3,3), separated by single spaces.
        StringBuilder matrix = new StringBuilder();
        for (int row = 0; row < 4; row++) {
            for (int column = 0; column < 4; column++) {
                // The space is skipped only while the builder is still empty, so the text has no
                // leading separator.
                matrix.append(matrix.length() == 0 ? "" : " ").append(transform.getElement(row, column));
            }
        }
        descriptor.setProperty("transform", matrix.toString());
        // Written as width, a space, then height; for example a 1024×768 size gives "1024 768".
        descriptor.setProperty("size", size.width + " " + size.height);
        descriptor.setProperty("scaledSize", scaledSize.width + " " + scaledSize.height);
        descriptor.setProperty("gridRows", String.valueOf(gridRows));
        descriptor.setProperty("overlap", String.valueOf(overlap));
        descriptor.setProperty("skew", String.valueOf(skew));
        descriptor.setProperty("offset", String.valueOf(offset));
        descriptor.setProperty("tiled", String.valueOf(tiled));
        descriptor.setProperty("extra", extra);
        descriptor.setProperty("type", type);
        descriptor.setProperty("margin", String.valueOf(margin));
        descriptor.setProperty("scale", String.valueOf(scale));
        descriptor.setProperty("opacity", String.valueOf(opacity));
        descriptor.setProperty("subject", subject);
        descriptor.setProperty("title", title);
        descriptor.setProperty("rotation", String.valueOf(rotation));
        descriptor.setProperty("keywords", keywords);
        // Stored as milliseconds since the epoch, so the date must not be null.
        descriptor.setProperty("date", String.valueOf(date.getTime()));
        descriptor.setProperty("fileType", String.valueOf(fileType));
        descriptor.setProperty("baseName", baseName);
        descriptor.setProperty("category", String.valueOf(category));
        // The descriptor goes into the same folder as the path, under the name that the descriptor
        // variant builds from the path's file name.
        try (OutputStream out = Files.newOutputStream(path.resolveSibling(OutputVariant.DESCRIPTOR.fileName(
                String.valueOf(path.getFileName()), true)))) {
            // A null comment means only the date line that Properties.store always writes comes
            // before the entries.
            descriptor.store(out, null);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
