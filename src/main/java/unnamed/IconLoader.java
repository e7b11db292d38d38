/*
 * Resolves icon and image resources. It joins an optional icon-set prefix to a name, prefixes the
 * resource URL, and hands it to the renderer or the image reader. loadIcon, getIcon and createIcon
 * all delegate to load with the same arguments, and the two-argument getIcon uses no set. The
 * instance method load only builds the joined name.
 */
package unnamed;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Loads the program's icons and images from its resources, under the names that the windows use. */
public class IconLoader {

    /**
     * The icon of an icon set, scaled to the size, or null where the resources lack it.
     * @param iconSet the resource folder of the icon, or <code>null</code>
     */
    public static ImageIcon load(String iconSet, String name, int size) {
        // The set and the name are joined with no separator: a set of icons/ with save.png gives
        // icons/save.png, while icons gives iconssave.png.
        return ShapeRenderer.loadIcon(ResourceLocator.getPrefixedResourceUrl(iconSet == null ? name : iconSet + name), size);
    }

    static Icon loadIcon(String iconSet, String name, int size) {
        return load(iconSet, name, size);
    }

    static Icon getIcon(String iconSet, String name, int size) {
        return load(iconSet, name, size);
    }

    static Icon createIcon(String iconSet, String name, int size) {
        return load(iconSet, name, size);
    }

    /** The image of the resources, or null where they lack it. */
    static BufferedImage getImage(String name) {
        return ImageWriter.read(ResourceLocator.getPrefixedResourceUrl(name));
    }

    static BufferedImage loadImage(String name) {
        return getImage(name);
    }

    /** The resource name of the icon in the icon set, as the button factory takes it. */
    public String load(Object iconSet, String name) {
        return iconSet == null ? name : iconSet + name;
    }

    static Icon getIcon(String name, int size) {
        return load(null, name, size);
    }
}
