/*
 * Static helpers find a document's project file and carry points and directions between two
 * projects' models. Each instance separately remembers one Resolution.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.io.File;

import org.jogamp.vecmath.Vector3d;

/**
 * Finds the project file of a document and the map layer that the documents are placed on, and brings
 * points and directions from one project's model into another's.
 */
class Resolver {

    private Resolution resolution;

    /**
     * The project file in the document's folder, or null where it has none.
     * @param recursive whether the subfolders are searched too
     */
    static File resolve(Document4 document, boolean recursive) {
        // A document without a folder gives null before any search.
        return document.getDirectory() == null ? null : FileResolver.resolve(document.getDirectory().toFile(), recursive);
    }

    /** The map layer that the documents are placed on, or null where there is none. */
    Resolution getResolution() {
        return resolution;
    }

    void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    /** The point given in the first project's model, in the second's; a project that is null places nothing. */
    static Vector32 resolve(Vector32 point, Document4 from, Document4 to) {
        if (point == null) {
            return null;
        }
        // A point goes first through the source project's transform, then through the target
        // project's matrix; with both projects null, the same point object comes back.
        Vector32 placed = from == null ? point : from.transform(point, true);
        return to == null ? placed : Geometry.transformPoint(placed, to.getMatrix(true));
    }

    /** The direction given in the first project's model, in the second's; a project that is null turns nothing. */
    static Vector3 resolve(Vector3 direction, Document4 from, Document4 to) {
        if (direction == null) {
            return null;
        }
        // Directions use the transform with false where points use true, and come back as a new
        // Vector3 even when neither project is given.
        Vector3d turned = from == null ? new Vector3d(direction) : from.transform(new Vector32(direction), false);
        if (to != null) {
            // The matrix changes turned in place.
            to.getMatrix(true).transform(turned);
        }
        return new Vector3(turned.x, turned.y, turned.z);
    }
}
