/*
 * Traces a line from a shape's end through a data set. At each step it samples the nodes in a
 * square box centred on the current place and facing the current direction, then moves to the
 * nodes' average position. The walk follows the data as it bends and stops when the data thins
 * out. The resulting points are saved as a text file and returned as a polyline shape.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Follows the nodes of a data set on from the end of a shape, along its axis, as a line. */
class EndConnector {

    /**
     * Walks from the end along the axis, a step of the shape's width at a time, to the middle of the nodes found ahead,
     * until a step finds too few or the count of steps is made; the places are written to the folder as the name's
     * file, one a line.
     * @param graphs takes the graphs that the steps read, to be let go of by the caller
     * @param attach whether the line is put into the folder
     * @return the line, or null where no step found nodes
     */
    static PolylineShape connect(Vector32 end, Vector3 axis, double radius, PathSampler sampler, int steps,
            String folder, String name, Map<Integer, Graph> graphs, boolean attach, Document3 target) {
        List<Vector32> path = new ArrayList<>();
        path.add(end);
        Vector32 place = end;
        Vector3 direction = new Vector3(axis);
        direction.normalize();
        for (int step = 0; step < steps; step++) {
            // Each step's box is a square of side twice the radius, placed at the current point
            // and turned to face the current direction, with depth 0.
            Frame2 frame = new Frame2();
            frame.setOrigin(place);
            frame.orient(direction, false);
            List<Node2> ahead = sampler.sample(ShapeFactory.createBox(frame, sampler.getContext(), 2 * radius, 2 * radius, 0),
                    node -> node, graphs);
            // Fewer than three nodes in the box ends the walk, so a few stray nodes can't steer
            // the line.
            if (ahead.size() < 3) {
                break;
            }
            // The average of the nodes' positions becomes the next point; nodes at x = 0, 2 and 4
            // give x = 2.
            Vector32 middle = new Vector32();
            ahead.forEach(node -> middle.add(node.getPosition()));
            middle.scale(1.0 / ahead.size());
            Vector3 next = AngleUtils.directionBetween(place, middle);
            // Where no direction from the current point to the average can be given, the walk
            // stops there.
            if (next == null) {
                break;
            }
            // The direction turns toward the new point, so the next box follows the bend of the
            // data.
            direction = next;
            place = middle;
            path.add(place);
        }
        // A path holding only the end point means no step succeeded; nothing is written and no
        // line is made.
        if (path.size() < 2) {
            return null;
        }
        // Every written point carries the same radius.
        List<FitPoint> written = Lists.map(path, point -> new FitPoint(point, radius), false);
        SegmentFit.writePoints(Path.of(folder, name + ".txt"), written);
        PolylineShape line = new PolylineShape(null, sampler.getContext());
        line.setPath(path, radius);
        line.setName(name, false);
        if (attach) {
            line.attach(target, name, true, true, false, true);
        }
        return line;
    }
}
