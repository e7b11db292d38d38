/*
 * Runs TubeShape.solve with the sampler as its only source. When the fit fails or its radius falls
 * outside the range, it puts the tube back as it was.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/** Fits a tube to the nodes that a sampler takes about it. */
class TubeFitter {

    /**
     * Fits the tube, as {@link TubeShape#solve(List, List, boolean, int, Map, int)} does, to the sampler's nodes; where
     * the fitted radius is not within the range, the tube is put back as it was.
     * @return whether the tube was fitted
     */
    static boolean fit(TubeShape tube, PathSampler sampler, Clearance range, boolean followWorkplane,
            List<Constraint> constraints, int snapDegrees, Map<Graph, Graph> graphs) {
        // The ends and radius are kept before solve, which moves the tube when its fit succeeds.
        // getDiameter returns twice the radius, so halving it gives the radius back.
        geom.Vector32 start = tube.getEnd(0, false);
        geom.Vector32 end = tube.getEnd(1, false);
        double radius = tube.getDiameter(false) / 2;
        ConfigHolder fit = tube.solve(List.of(sampler), constraints, followWorkplane, snapDegrees, graphs, 0);
        if (fit == null || !range.isWithin(tube.getDiameter(false) / 2)) {
            tube.setEnds(start, end, radius);
            return false;
        }
        return true;
    }
}
