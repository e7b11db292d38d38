package unnamed;

import java.awt.Dimension;
import java.nio.file.Path;

/** How an item's image is tiled: its sizes, its grid of tiles and their overlap; and how the files of the tiles are named. */
class ItemConfig {

    private Dimension sourceSize;
    private Dimension imageSize;
    private int gridRows;
    private int overlap;
    private double skew;
    private int offset;
    private String type;

    /** The name of the variant's file for the item. */
    static String fileName(OutputVariant variant, String name, boolean withSuffix) {
        return variant.fileName(name, withSuffix);
    }

    /** The path of the tile at the row and column of the grid, a JPEG image in the folder. */
    static Path tilePath(int row, int column, Path folder, String prefix, String tag, String name, OutputVariant variant) {
        return folder.resolve(prefix + variant.fileName(name + tag + "_" + row + "_" + column, true) + ImageFormat.JPG.getExtension());
    }

    void setSourceSize(Dimension sourceSize) {
        this.sourceSize = sourceSize;
    }

    void setImageSize(Dimension imageSize) {
        this.imageSize = imageSize;
    }

    void setGridRows(int gridRows) {
        this.gridRows = gridRows;
    }

    void setOverlap(int overlap) {
        this.overlap = overlap;
    }

    void setSkew(double skew) {
        this.skew = skew;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }

    void setType(String type) {
        this.type = type;
    }
}
