/*
 * Collects points, each a MetaNode3 that converts itself to world coordinates, and on build makes
 * a PolylineShape through them and attaches it to a folder. setPoints replaces the list as a
 * whole, and each build makes a new line from the list as it is at that moment.
 */
package unnamed;

import geom.Vector32;

import java.util.ArrayList;
import java.util.List;

/** Builds the line through points, each given in a frame, as a shape of a model. */
class SplineBuilder {

    private final BatchSource source;
    private final ExternalResource context;
    /**
     * The list starts empty, so build gives null until at least two points are set.
     */
    private List<MetaNode3<Vector32>> points = new ArrayList<>();

    /** @param source the batch that the line is made from, or null for one that the program makes itself */
    SplineBuilder(BatchSource source, ExternalResource context) {
        this.source = source;
        this.context = context;
    }

    void setPoints(List<MetaNode3<Vector32>> points) {
        this.points = points;
    }

    /**
     * Puts the line through the points, in the world's coordinates, into the folder; see
     * {@link Constrainable#attach(Document3, String, boolean, boolean, boolean, boolean)}.
     * @return the line, or null where there are fewer than two points
     */
    PolylineShape build(Document3 folder, String name, boolean visible, boolean notify, boolean select, boolean show) {
        // With one point or none there is no line, so null is returned and nothing is attached.
        if (points.size() < 2) {
            return null;
        }
        PolylineShape line = new PolylineShape(source, context);
        // Each node's toWorld gives its path point, keeping the list's order.
        line.setPath(Lists.map(points, MetaNode3::toWorld, false), 0);
        line.attach(folder, name, visible, notify, select, show);
        return line;
    }
}
