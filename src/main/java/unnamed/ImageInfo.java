/*
 * Bundles an image's file path, the width it spans in the scene and the frame it lies in, as three
 * final public fields set once by the constructor.
 */
package unnamed;

/** An image that an item is fitted to: its file, how wide it is in the scene, and the frame it lies in. */
public class ImageInfo {

    public final String path;
    public final double physicalWidth;
    public final Frame2 frame;

    public ImageInfo(String path, double physicalWidth, Frame2 frame) {
        this.path = path;
        this.physicalWidth = physicalWidth;
        this.frame = frame;
    }
}
