/*
 * Holds a scan node's placement and its image source. The transform is fixed at construction and
 * is never null, while the processed mark starts false and is set from outside once the scan has
 * run.
 */
package unnamed;

import geom.Matrix2;

import imaging.loader.ImageFiles;

/** A node of the scene that a scan made: where it is placed and the image that it shows. */
public class SceneNode {

    /** The format of the files that the scans write their images to. */
    public static final ExtensionFileMatcher FORMAT = new ExtensionFileMatcher("png");

    private final Matrix2 transform;
    private final ImageFiles imageSource;
    private boolean processed;

    public SceneNode(Matrix2 transform, ImageFiles imageSource) {
        // A null transform is replaced by Angles.identity(), so getTransform never returns null.
        this.transform = transform == null ? Angles.identity() : transform;
        this.imageSource = imageSource;
    }

    public Matrix2 getTransform() {
        return transform;
    }

    /** The image that the node shows, or null where it shows none. */
    public ImageFiles getImageSource() {
        return imageSource;
    }

    /** Whether the scan of the node has run. */
    public boolean isProcessed() {
        return processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }
}
