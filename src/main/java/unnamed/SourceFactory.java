/*
 * Reads the excluded boxes from a text file into a ShapeCollection, making one SourceShape per
 * line through ShapeFactory. open only wraps the path; the file is read afresh each time getShapes
 * is called.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A file of the shapes that a run of the scan window leaves out: a box a line, its name and the
 * six coordinates of its corners apart by blanks or tabs.
 */
class SourceFactory {

    private final Path file;

    private SourceFactory(Path file) {
        this.file = file;
    }

    static SourceFactory open(Path file) {
        return new SourceFactory(file);
    }

    /** The shapes of the file; null where it can't be read, which is logged. */
    ShapeCollection getShapes() {
        try {
            ShapeCollection shapes = new ShapeCollection();
            for (String line : Files.readAllLines(file)) {
                // Trimming first keeps leading blanks from producing an empty first field; "box 0
                // 0 0 1 1 1" splits into seven fields.
                String[] values = line.trim().split("\\s+");
                // Blank or short lines are skipped.
                if (values.length >= 7) {
                    shapes.add(ShapeFactory.create(values));
                }
            }
            return shapes;
        } catch (IOException | NumberFormatException e) {
            Log.logger.error(file + ": " + Log.describe(e));
            return null;
        }
    }
}
