package unnamed;

import java.nio.file.Path;

import org.jogamp.vecmath.Point3d;

/** An image placed in space, as the views name the one that they show: another name of {@link ImageItem}. */
class EntryNode extends ImageItem {

    /** @param lazy whether the points are read from the file only when they are first asked for */
    EntryNode(Path path, Point3d[] points, boolean lazy) {
        super(path, points, lazy);
    }
}
