/*
 * Turns the nodes a path sampler yields into samples for a fit. It asks the sampler for all its
 * nodes and walks them from a start index at a fixed stride. It keeps the nodes whose position
 * passes the filter and builds a sample from each position through the factory.
 */
package unnamed;

import geom.Point3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/** Takes the nodes that a sampler's limits let through, as the samples of a fit. */
class SurfaceScanner {

    /**
     * The samples of the nodes.
     * @param project the project whose shapes limit the sampler
     * @param step how many nodes apart those taken are
     * @param filter what tells the places taken, or null for all
     * @param start how many nodes are passed over first
     * @param factory makes the sample of a place
     * @param graphs takes the graphs read, to be let go of by the caller; null to leave them as the sampler does
     */
    static List<Sample> scan(PathSampler sampler, ExternalResource project, int step, Predicate<Vector32> filter, int start,
            Function<Point3, ? extends Sample> factory, Map<Integer, Graph> graphs) {
        // The sampler gets null as its first argument and the identity mapping, so nodes come back
        // as they are; graphs is handed on for it to take the graphs read.
        List<Node2> nodes = sampler.sample(null, node -> node, graphs);
        List<Sample> samples = new ArrayList<>();
        // A negative start becomes 0 and a step below 1 becomes 1, so the loop always moves on;
        // e.g. start 2 and step 3 over 10 nodes visit 2, 5 and 8.
        for (int i = Math.max(0, start); i < nodes.size(); i += Math.max(1, step)) {
            Vector32 place = nodes.get(i).getPosition();
            if (filter == null || filter.test(place)) {
                // The position is copied into a new Point3, so the factory never gets the node's
                // own vector.
                samples.add(factory.apply(new Point3(place.x, place.y, place.z)));
            }
        }
        return samples;
    }
}
