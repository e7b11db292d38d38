/*
 * Builds the path of an item's variant file and wraps it, with whether that file exists, in one of
 * two result types. process and find build the same path, and get passes straight to find.
 */
package unnamed;

import java.nio.file.Path;

import tableModel.ProcessResult;
import tableModel.ReadOption;

/** The image variants of an item: each is a file of the item's name in the folder of its variant, beside the item's file. */
class SceneLayer {

    private final Path itemFile;

    SceneLayer(Path itemFile) {
        this.itemFile = itemFile;
    }

    /** Finds the file of the variant: the result is a success where it exists. */
    ProcessResult process(ItemFlag flag, ReadOption option) {
        // For /d/items/a.png and a variant folder masks, the absolute path's sibling is
        // /d/items/masks, and adding the file name gives /d/items/masks/a.png. isFile is false
        // where that is missing or is a folder.
        Path file = itemFile.toAbsolutePath().resolveSibling(flag.folderName()).resolve(itemFile.getFileName());
        return new ProcessResult(file.toFile().isFile(), file);
    }

    /** Finds the file of the variant, and reads its image where the option says so. */
    imaging.ProcessResult find(ItemFlag flag, imaging.ReadOption option) {
        Path file = itemFile.toAbsolutePath().resolveSibling(flag.folderName()).resolve(itemFile.getFileName());
        return new imaging.ProcessResult(file.toFile().isFile(), file, option);
    }

    imaging.ProcessResult get(ItemFlag flag, imaging.ReadOption option) {
        return find(flag, option);
    }

    /** The channel of the layer in the images of its variants: the first, red. */
    int getLayerIndex() {
        return 0;
    }
}
