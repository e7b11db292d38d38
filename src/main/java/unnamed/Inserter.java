/*
 * Grows a polyline at its ends, one point per step, while a short tube fitted past the current end
 * scores well and the items' points reach its far end. tube builds each probe, fits checks its
 * residual and clearance, and reaches places a small ball at the probe's end. All work is done on
 * a copy of the points, which is written back with the radius after both ends are done.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Point3f;

/** Lengthens a line along the tube that the measured points show, a point at a time, as long as the tube goes on. */
class Inserter {

    /**
     * Adds points at the line's ends where the items' points go on as a tube of the line's radius.
     * @param name the name that the steps are logged under, where they are
     * @param atStart whether the line is lengthened at its first point
     * @param atEnd whether it is lengthened at its last point
     * @param check whether the line's first run must lie on the points itself
     * @return how many points were added; -1 where the line is too short or its first run does not lie on the points
     */
    static int insert(PolylineShape line, List<Constraint> constraints, List<Obstacle> obstacles,
            boolean followWorkplane, int snapDegrees, String name, Clearance clearance, Map<Graph, Graph> graphs,
            int limit, boolean atStart, boolean atEnd, boolean check, ProgressBar progress) {
        // A direction needs two points, so shorter lines are rejected before anything is fitted.
        if (line.pointCount() < 2) {
            return -1;
        }
        double radius = line.getWidth(false);
        // A copy, so points can be inserted at index 0 while the line keeps its own list until
        // setPoints.
        List<Point3f> points = new ArrayList<>(line.getPoints(false));
        if (check && !fits(tube(line, points.get(0), points.get(1), radius).solve(obstacles, constraints,
                followWorkplane, snapDegrees, graphs, limit), clearance)) {
            return -1;
        }
        int added = 0;
        // Side 0 extends the start and side 1 the end. The loop test reads atStart or atEnd, so a
        // side that is off runs no steps, and MAX_STEPS bounds the points one side can gain.
        for (int side = 0; side < 2; side++) {
            for (int step = 0; (side == 0 ? atStart : atEnd) && step < Tolerances.MAX_STEPS; step++) {
                if (ProgressBar.isCancelled(progress)) {
                    // Returning here skips setPoints, so the line keeps its old points while the
                    // count found so far is returned.
                    return added;
                }
                // Indices are read from the growing list, so each step extends from the point
                // added last: for the start the pair is index 1 then 0, and for the end it is the
                // last two.
                Point3f last = points.get(side == 0 ? 0 : points.size() - 1);
                Point3f before = points.get(side == 0 ? 1 : points.size() - 2);
                Vector3 outward = AngleUtils.directionBetween(new Vector32(before), new Vector32(last));
                if (outward == null) {
                    break;
                }
                Vector32 reach = AngleUtils.offsetPoint(new Vector32(last), outward, Tolerances.EXTENT_MARGIN);
                TubeShape probe = tube(line, last, new Point3f(reach), radius);
                if (!fits(probe.solve(obstacles, constraints, followWorkplane, snapDegrees, graphs, limit), clearance)
                        || !reaches(probe, obstacles, constraints, graphs, limit)) {
                    break;
                }
                // The point kept is the probe's second endpoint as read after solving, not the raw
                // reach point.
                Point3f next = new Point3f(probe.endpoint(1, false));
                points.add(side == 0 ? 0 : points.size(), next);
                added++;
                if (name != null) {
                    Log.logger.debug(name + " " + next);
                }
            }
        }
        line.setPoints(Lists.map(points, point -> new Vector32(point), false), (float) radius);
        return added;
    }

    private static TubeShape tube(PolylineShape line, Point3f start, Point3f end, double radius) {
        TubeShape tube = new TubeShape(null, line.getContext());
        tube.setEndpoints(new Vector32(start), new Vector32(end), radius);
        return tube;
    }

    private static boolean fits(ConfigHolder fit, Clearance clearance) {
        // A null fit, a residual above MAX_RESIDUAL or a fifth parameter outside the clearance
        // each reject the probe.
        return fit != null && fit.residual() <= Tolerances.MAX_RESIDUAL && clearance.isWithin(fit.params()[4]);
    }

    /** Whether the items' points reach the tube's end. */
    private static boolean reaches(TubeShape tube, List<Obstacle> obstacles, List<Constraint> constraints,
            Map<Graph, Graph> graphs, int limit) {
        PointShape ball = new PointShape(null, tube.getContext());
        ball.setCenter(tube.endpoint(1, false), tube.getContext(), false);
        // The ball's radius is half the tube's radius times RADIUS_SCALE: a tube of radius 2 with
        // a scale of 1 gives a ball of radius 1.
        ball.setRadius(0.5 * tube.radius(false) * Tolerances.RADIUS_SCALE, false);
        List<Placement> placements = new ArrayList<>();
        placements.add(new Placement(ball));
        return !Placer.place(placements, obstacles, constraints, tube.getContext(), limit, false, 0, null, 0,
                PlacedSample::new, graphs).isEmpty();
    }
}
