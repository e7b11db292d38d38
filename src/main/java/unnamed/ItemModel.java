/*
 * Wraps a page and reads its image lazily, keeping it once it has been read.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** An item of a workspace: the image of one of its pages, read from its file when it is first shown. */
public class ItemModel {

    final PageRef page;
    private BufferedImage image;

    ItemModel(PageRef page) {
        this.page = page;
    }

    /** The page's image, or null where its file holds none that can be read. */
    BufferedImage getImage() {
        // A failed read leaves the field null, so the next call tries the file again.
        if (image == null) {
            try {
                // The page's key serves as the file path.
                image = ImageIO.read(new File(page.key));
            } catch (IOException e) {
                Log.logger.error(Log.describe(e));
            }
        }
        return image;
    }
}
