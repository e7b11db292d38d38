/*
 * Thin subclass of ArrayUtil: the constructor passes image, title and name up, and bind hands the
 * workspace to setContext.
 */
package unnamed;

import java.awt.image.BufferedImage;

/** A panel that shows the pages of a docked workspace. */
public class BrowserPanel extends ArrayUtil {

    private static final long serialVersionUID = 1L;

    BrowserPanel(BufferedImage image, String title, String name) {
        super(image, title, name);
    }

    void bind(DocumentSession workspace) {
        setContext(workspace);
    }
}
