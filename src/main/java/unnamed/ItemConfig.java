/*
 * Holds an item's tiling sizes and its output place, and builds from them the paths and names of
 * its tiles, outputs and temporary files. setOutput must come before getTempPath, and before
 * getOutputTarget with a null folder, since both resolve against the output folder. The prefix
 * starts empty, so names built earlier simply lack it.
 */
package unnamed;

import java.awt.Dimension;
import java.nio.file.Path;

import imaging.ColorScheme;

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
        // For row 2, column 3, tag "_a" and name "img", the variant names "img_a_2_3"; the prefix
        // comes before that and the JPEG extension after it, under the folder.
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

    private Path outputFolder;
    private String targetName;
    private String filePrefix = "";
    /**
     * Starts as UNDEFINED, and no method of this class assigns it.
     */
    private ColorScheme colorScheme = ColorScheme.UNDEFINED;

    /**
     * Where the item's outputs are.
     * @param targetName the name of the folder beside the item that its tiles go to
     * @param filePrefix what the names of its outputs begin with
     */
    void setOutput(Path outputFolder, String targetName, String filePrefix) {
        this.outputFolder = outputFolder;
        this.targetName = targetName;
        this.filePrefix = filePrefix;
    }

    Path getOutputFolder() {
        return outputFolder;
    }

    String getTargetName() {
        return targetName;
    }

    String getFilePrefix() {
        return filePrefix;
    }

    ColorScheme getColorScheme() {
        return colorScheme;
    }

    /** The processing size of the item's image: that of its height, or the original one where it is not known. */
    PatchState getProfile() {
        // Only the height picks the size; without a set image size the result is ORIG.
        return imageSize == null ? PatchState.ORIG : PatchState.forHeight(imageSize.height);
    }

    /** The name of the variant's output: the prefix, the variant's name and the tag, in the format. */
    String getFileName(ItemFlag flag, String tag, ImageFormat format) {
        // With prefix "a_", DEPTH and tag "_x", the name is "a_depth_x" followed by the format's
        // extension.
        return filePrefix + flag.folderName() + tag + format.getExtension();
    }

    /** Where the variant's output is kept while it is made again: in the output folder, ending in <code>.tmp</code>. */
    Path getTempPath(ItemFlag flag) {
        // With prefix "a_" and COLOR, the path is "a_color.tmp" in the output folder.
        return outputFolder.resolve(filePrefix + flag.folderName() + ".tmp");
    }

    /** The PNG file of the data of the key at the size, in the folder, or in the output folder where it is null. */
    Path getOutputTarget(Path folder, MetadataKey key, PatchState state) {
        // Both enum names are lowercased and joined by an underscore, so a key K at state S with
        // prefix "p_" gives "p_k_s" plus the PNG extension.
        return (folder == null ? outputFolder : folder).resolve(filePrefix + key.name().toLowerCase() + "_"
                + state.name().toLowerCase() + ImageFormat.PNG.getExtension());
    }
}
