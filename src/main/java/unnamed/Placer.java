/*
 * For each placement in turn, asks each obstacle's graph for the points near the shape's centre,
 * within its extent plus the margin, and keeps those that the placement contains. Points are
 * tracked by identity across all placements. start passes over the first matches, and limit stops
 * the whole walk early.
 */
package unnamed;

import geom.Point3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/** Takes the points of items that lie in the shapes of placements, as the samples of a fit. */
class Placer {

    /**
     * The samples of the items' points that lie in the placements. The constraints, the project, the work plane
     * and snap settings and the filter are those that the shapes were placed with: the points are taken where they lie.
     * @param limit the most samples that are taken; no limit where it is not above zero
     * @param start how many of the points inside are passed over first
     * @param factory makes the sample of a point
     * @param graphs the graphs of the items' points, kept for the fits to come; none are kept where it is null
     */
    static List<Sample> place(List<Placement> placements, List<Obstacle> obstacles, List<Constraint> constraints,
            ExternalResource context, int limit, boolean followWorkplane, int snapDegrees, Object filter, int start,
            Function<Point3, ? extends Sample> factory, Map<Graph, Graph> graphs) {
        List<Sample> samples = new ArrayList<>();
        // Without obstacles there is nothing to search, so the result is empty.
        if (obstacles == null) {
            return samples;
        }
        // Identity, not equals, decides whether a point was taken, so equal points from different
        // graphs count apart.
        Set<Point3> taken = Collections.newSetFromMap(new IdentityHashMap<>());
        int skipped = 0;
        for (Placement placement : placements) {
            Vector32 center = placement.shape.center();
            double reach = placement.shape.extent() + placement.margin;
            for (Obstacle obstacle : obstacles) {
                // With a map, a stored graph equal to the new one is reused and the new one
                // dropped; otherwise the new graph is stored for the fits to come.
                Graph graph = graphs == null ? new Graph(obstacle) : graphs.computeIfAbsent(new Graph(obstacle), key -> key);
                for (Point3 point : graph.near(center, reach)) {
                    // A point taken before is passed over again only by an ISOLATE placement;
                    // under other modes it can be sampled twice.
                    if (!placement.contains(new Vector32(point))
                            || placement.mode == FitMode.ISOLATE && taken.contains(point)) {
                        continue;
                    }
                    taken.add(point);
                    // Skipped points still count as taken. With start 2, the first two matches are
                    // passed over and the third becomes the first sample.
                    if (skipped++ < start) {
                        continue;
                    }
                    samples.add(factory.apply(point));
                    // A limit of 0 or below sets no cap; otherwise the walk returns as soon as the
                    // list reaches it.
                    if (limit > 0 && samples.size() >= limit) {
                        return samples;
                    }
                }
            }
        }
        return samples;
    }
}
