/*
 * Walks every graph of its data set in pre-order and keeps the nodes that takes lets through:
 * inside the asked shape, outside every excluding clip, and inside some isolating clip wherever
 * one exists. Clips are kept per shape, so adding a shape again replaces its clip. getPoints is
 * the Obstacle view of the same walk with no shape, giving positions as Point3.
 */
package unnamed;

import geom.Point3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jogamp.vecmath.Point3f;

/**
 * Takes the nodes of a data set that lie in shapes. Shapes given to it limit what it takes: where one isolates, only
 * the nodes in such shapes are taken; the nodes in a shape that excludes are left out.
 */
class PathSampler implements Obstacle {

    private final Dataset source;
    private final ExternalResource context;
    private final boolean keepLoaded;
    private final String name;
    /**
     * Insertion order decides only how soon an exclusion returns, not which nodes pass.
     */
    private final Map<DataModel, Clip> clips = new LinkedHashMap<>();

    /** How a shape limits the nodes taken, and how far outside it a node is still in it, in metres. */
    private record Clip(ClipMode mode, double margin) {
    }

    /**
     * @param context the project that the shapes belong to, or null
     * @param keepLoaded whether the graphs stay read after a sample, for the next one; else they are let go of
     * @param name what the samples are logged as
     */
    PathSampler(Dataset source, ExternalResource context, boolean keepLoaded, String name) {
        this.source = source;
        this.context = context;
        this.keepLoaded = keepLoaded;
        this.name = name;
    }

    ExternalResource getContext() {
        return context;
    }

    ExternalResource getResource() {
        return context;
    }

    /**
     * Limits the nodes taken by the shape.
     * @param project the project of the shape
     * @param margin how far outside the shape a node is still in it, in millimetres
     */
    void add(DataModel shape, ExternalResource project, ClipMode mode, int margin) {
        // The margin is stored in metres: 5 mm becomes 0.005.
        clips.put(shape, new Clip(mode, margin / 1000.0));
    }

    void remove(DataModel shape) {
        clips.remove(shape);
    }

    List<Node2> sample(Constrainable shape, Function<Node2, Node2> factory) {
        return sample(shape, factory, null);
    }

    /**
     * The nodes in the shape that the limits take, each made by the factory.
     * @param shape the shape, or null for all nodes that the limits take
     * @param graphs takes the graphs read, by their number, to be let go of by the caller; null to leave them as the
     *        sampler does
     */
    List<Node2> sample(Constrainable shape, Function<Node2, Node2> factory, Map<Integer, Graph> graphs) {
        List<Node2> found = new ArrayList<>();
        // A missing data set, or a shape that is not a DataModel, yields an empty list.
        if (source == null || shape != null && !(shape instanceof DataModel)) {
            return found;
        }
        // The counter sits in an array so the lambda can raise it; graphs are numbered 0, 1, 2 in
        // visit order.
        int[] number = { 0 };
        source.graphs().visitPreOrder(graph -> {
            for (Node2 node : graph) {
                if (takes((DataModel) shape, node.getPosition())) {
                    found.add(factory.apply(node));
                }
            }
            // Graphs handed to the caller are never released here; only otherwise does keepLoaded
            // decide.
            if (graphs != null) {
                graphs.put(number[0]++, graph);
            } else if (!keepLoaded) {
                graph.release(false);
            }
            return true;
        });
        Log.logger.debug(name + found.size());
        return found;
    }

    /** The places of the nodes that the limits take. */
    @Override
    public List<Point3f> getPoints(boolean placed) {
        // Nodes pass through the factory unchanged, and each position is copied into a Point3.
        return Lists.map(sample(null, node -> node), node -> new Point3(node.getPosition().x, node.getPosition().y,
                node.getPosition().z), false);
    }

    private boolean takes(DataModel shape, Vector32 point) {
        // A node at distance 0 from the asked shape still counts as inside it.
        if (shape != null && shape.distance(point) > 0) {
            return false;
        }
        boolean isolated = false;
        boolean inIsolated = false;
        for (Map.Entry<DataModel, Clip> clip : clips.entrySet()) {
            // With a margin of 0.005 m, a node 0.004 m from the clip's shape is inside, and one
            // 0.006 m away is not.
            boolean inside = clip.getKey().distance(point) <= clip.getValue().margin();
            if (clip.getValue().mode() == ClipMode.EXCLUDE && inside) {
                return false;
            }
            if (clip.getValue().mode() == ClipMode.ISOLATE) {
                isolated = true;
                inIsolated |= inside;
            }
        }
        // With no isolating clip, every node that no clip excluded passes; with one or more, the
        // node must lie in at least one of them.
        return !isolated || inIsolated;
    }
}
