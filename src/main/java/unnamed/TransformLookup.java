/*
 * Finds scene items by position. It walks a copy of the active document's layers in order and
 * returns the first scan item whose transform places it within one millimetre of the point.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Vector3d;

import geom.Vector32;

/** Finds the items of the scene by where they are placed. */
class TransformLookup {

    /** How far an item may be from the point to be the one there, in metres. */
    static final double TOLERANCE = 0.001;

    /** The layers of the document that the devices show. */
    static List<Layer> getLayers() {
        // A new list, so callers can change it without touching the document's own list.
        return new ArrayList<>(AppContext.get().getActiveDocument().getLayers());
    }

    /** The item of the scene placed at the point, or null where there is none. */
    static ScanItem findItem(Vector32 point) {
        for (Layer layer : getLayers()) {
            ScanItem item = layer.getScanItem();
            if (item != null) {
                Vector3d place = new Vector3d();
                item.getTransform().get(place);
                place.sub(new Vector3d(point.x, point.y, point.z));
                // The bound is inclusive: an item at (0,0,0) matches a point exactly 0.001 away.
                // Layers without a scan item are skipped.
                if (place.length() <= TOLERANCE) {
                    return item;
                }
            }
        }
        return null;
    }
}
