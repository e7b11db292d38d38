/*
 * Finds circular cross-sections in point samples and links them into chains. probe projects the
 * samples into a frame and keeps those inside a thin box. It splits them into groups of points
 * linked within the gap, fits a circle to each group, and keeps the circles that pass the radius
 * and fit limits as RayHits along the frame's third axis. cluster picks the largest set of hits
 * that share one hit's axis and radius. chain links the hits of successive runs by how far each
 * lies from the others' axes. Only probe fills the collector's list, and the static helpers share
 * no state between calls.
 */
package unnamed;

import geom.Vector3;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cross-sections of tubes found in a slice of measured points, and the helpers that group them. */
class HitCollector {

    /** The cross-sections found, each a {@link RayHit}. */
    final List<RayHit> points = new ArrayList<>();

    /**
     * The cross-sections of the tubes that cross the slice of the samples about the frame's plane: each group of
     * samples that lie closer than the gap to each other, where they lie on a circle.
     * @param width the size of the slice along the frame's first axis
     * @param height its size along the second
     * @param minRadius the least radius of a cross-section
     * @param outputPath the folder that the cross-sections are written to, where they are
     * @param sliceName the name of the file that they are written to
     * @param write whether they are written
     * @param gap how far apart the samples of one group may lie
     * @param thickness how thick the slice is
     * @param tolerance the greatest root of the mean square distance of a group's samples from its circle
     */
    static HitCollector probe(Frame2 frame, double width, double height, ExternalResource context, List<Sample> samples,
            double maxRadius, double minRadius, double start, String outputPath, String sliceName, boolean write,
            Object filter, double gap, double thickness, double tolerance, double weight, int maxIter) {
        // Keeps only the samples inside the box centred on the frame's origin: half the thickness
        // along the local third axis, and half the width and half the height along the first two.
        // Only the first two coordinates are kept, so the slice is flattened onto its plane.
        List<double[]> inSlice = new ArrayList<>();
        for (Sample sample : samples) {
            double x = frame.localX(sample.position());
            double y = frame.localY(sample.position());
            if (Math.abs(frame.localZ(sample.position())) <= thickness / 2 && Math.abs(x) <= width / 2
                    && Math.abs(y) <= height / 2) {
                inSlice.add(new double[] { x, y });
            }
        }
        HitCollector collector = new HitCollector();
        // All groups are formed before any fitting, so each group is fitted once. A group of fewer
        // than three points gets null from fitCircle and is dropped.
        for (List<double[]> group : groups(inSlice, gap)) {
            double[] circle = HitFinder.fitCircle(group, maxIter);
            // circle holds the centre x, the centre y, the radius and the root mean square misfit.
            // minRadius and maxRadius bound the radius inclusively, and tolerance bounds the
            // misfit.
            if (circle != null && circle[2] <= maxRadius && circle[2] >= minRadius && circle[3] <= tolerance) {
                // The axis is the world image of one local step along the third axis, taken as the
                // difference of two mapped points so that the frame's origin cancels out. It is
                // used as built, without normalizing.
                Vector3 axis = new Vector3(frame.worldX(0, 0, 1) - frame.worldX(0, 0, 0),
                        frame.worldY(0, 0, 1) - frame.worldY(0, 0, 0), frame.worldZ(0, 0, 1) - frame.worldZ(0, 0, 0));
                // The centre is mapped back to the world at local depth 0, the middle plane of the
                // slice.
                collector.points.add(new RayHit(frame.toWorld(circle[0], circle[1], 0), circle[2], axis));
            }
        }
        // Each line gives the centre's x, y and z and then the radius, with single spaces between
        // them. A failed write is only logged, and the hits are still returned.
        if (write && outputPath != null) {
            List<String> lines = new ArrayList<>();
            for (RayHit hit : collector.points) {
                lines.add(hit.x() + " " + hit.y() + " " + hit.z() + " " + hit.distance);
            }
            try {
                // Files.write with no options creates the file or truncates an existing one, so a
                // later probe with the same slice name replaces the earlier lines.
                Files.write(Paths.get(outputPath, sliceName + ".txt"), lines);
            } catch (IOException e) {
                Log.logger.error(Log.describe(e));
            }
        }
        return collector;
    }

    /** The groups of the points of the plane that lie closer than the gap to each other, through the others of their group. */
    private static List<List<double[]>> groups(List<double[]> points, double gap) {
        // Sorts the point indices into square cells whose side is the gap. Any point within the
        // gap of another then lies in the same cell or in one of the eight around it, so each
        // search for neighbours looks at nine cells instead of at every point.
        Map<List<Long>, List<Integer>> cells = new HashMap<>();
        for (int i = 0; i < points.size(); i++) {
            cells.computeIfAbsent(cellOf(points.get(i), gap, 0, 0), key -> new ArrayList<>()).add(i);
        }
        // grouped marks a point as soon as it is pushed onto a group's open list. Each point
        // therefore ends up in exactly one group, even though nearby cells are searched many
        // times.
        boolean[] grouped = new boolean[points.size()];
        List<List<double[]>> groups = new ArrayList<>();
        for (int first = 0; first < points.size(); first++) {
            if (grouped[first]) {
                continue;
            }
            grouped[first] = true;
            List<double[]> group = new ArrayList<>();
            // open is used as a stack: the flood takes the last index, adds that point to the
            // group, and pushes every ungrouped neighbour within the gap. With a gap of 2, the
            // points (0,0), (1.5,0) and (3,0) form one group: the outer two are 3 apart but are
            // linked through the middle one. A point with no neighbours forms a group of one.
            List<Integer> open = new ArrayList<>(List.of(first));
            while (!open.isEmpty()) {
                double[] point = points.get(open.remove(open.size() - 1));
                group.add(point);
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        // The offsets dx and dy give the keys of the 3 by 3 block around the
                        // point's cell. A cell that holds no points yields an empty list.
                        for (int other : cells.getOrDefault(cellOf(point, gap, dx, dy), List.of())) {
                            double[] near = points.get(other);
                            // A distance equal to the gap still joins the group.
                            if (!grouped[other] && Math.hypot(near[0] - point[0], near[1] - point[1]) <= gap) {
                                grouped[other] = true;
                                open.add(other);
                            }
                        }
                    }
                }
            }
            groups.add(group);
        }
        return groups;
    }

    private static List<Long> cellOf(double[] point, double size, int dx, int dy) {
        // Flooring rather than casting keeps negative coordinates in the right cell. For example,
        // -0.5 with a size of 2 falls in cell -1, not cell 0, and (3.1, -0.5) falls in cell (1,
        // -1).
        return List.of((long) Math.floor(point[0] / size) + dx, (long) Math.floor(point[1] / size) + dy);
    }

    /**
     * The indices of the largest group of the hits that lie on one tube: each lies on the axis of the first and
     * is of about its radius. Hits that are null belong to none.
     */
    static List<Integer> cluster(RayHit[] hits) {
        // Tries each non-null hit as the reference. It counts the hits that lie within a quarter
        // of the reference's radius from its axis, at any distance along that axis, and whose
        // radius is within RADIUS_TOLERANCE of the reference's. For a reference radius of 4, the
        // axis limit is 1 and the accepted radii run from 3.2 to 4.8. A reference with a
        // non-negative radius counts itself.
        List<Integer> best = new ArrayList<>();
        for (int i = 0; i < hits.length; i++) {
            if (hits[i] == null) {
                continue;
            }
            List<Integer> group = new ArrayList<>();
            for (int j = 0; j < hits.length; j++) {
                if (hits[j] != null && onAxis(hits[i], hits[j], 0.25 * hits[i].distance, Double.POSITIVE_INFINITY)
                        && HitFinder.withinTolerance(hits[j].distance, hits[i].distance)) {
                    group.add(j);
                }
            }
            // The comparison is strict, so on a tie the earlier group is kept. An empty array, or
            // one holding only nulls, gives an empty list.
            if (group.size() > best.size()) {
                best = group;
            }
        }
        return best;
    }

    /**
     * The chains of the cross-sections of the runs, one run a slice in turn: a cross-section joins the chain whose
     * last one it lies nearest to, square to its axis within the tolerance and along it within the gap.
     * @param sameRadius whether a cross-section joins a chain only where its radius is within the tolerance of the chain's
     * @param dropSingle whether the chains of one cross-section are left out
     */
    static List<List<RayHit>> chain(List<List<RayHit>> runs, double tolerance, double gap, boolean sameRadius,
            boolean dropSingle) {
        // chains lasts across runs, so a hit may extend a chain from any earlier run whose last
        // hit passes the tests, not only a chain from the previous run.
        List<List<RayHit>> chains = new ArrayList<>();
        for (List<RayHit> run : runs) {
            // extended holds the chains that have already taken a hit in this run, including
            // chains that were just started in it. Each chain therefore grows by at most one hit
            // per run, and a hit cannot join a chain started by another hit of its own run.
            List<List<RayHit>> extended = new ArrayList<>();
            for (RayHit hit : run) {
                List<RayHit> nearest = null;
                double nearestOffset = Double.POSITIVE_INFINITY;
                for (List<RayHit> chain : chains) {
                    RayHit last = chain.get(chain.size() - 1);
                    double offset = offset(last, hit);
                    // Among the chains that pass, the one whose last hit has the least offset to
                    // this hit wins. For example, with a tolerance of 0.5 and a gap of 3, a last
                    // hit at the origin with axis (0,0,1) accepts a hit at (0.3,0,2): its offset
                    // is 0.3 and its distance along the axis is 2.
                    if (!extended.contains(chain) && onAxis(last, hit, tolerance, gap) && offset < nearestOffset
                            && (!sameRadius || Math.abs(last.distance - hit.distance) <= tolerance)) {
                        nearest = chain;
                        nearestOffset = offset;
                    }
                }
                // A hit that joins no chain starts its own chain, which later runs can extend.
                if (nearest == null) {
                    nearest = new ArrayList<>();
                    chains.add(nearest);
                }
                nearest.add(hit);
                extended.add(nearest);
            }
        }
        // Removes the chains that never got a second hit.
        if (dropSingle) {
            chains.removeIf(chain -> chain.size() < 2);
        }
        return chains;
    }

    /** Whether the second hit lies within the offset of the first's axis, and within the gap along it. */
    private static boolean onAxis(RayHit first, RayHit second, double offset, double gap) {
        // The test along the axis takes the absolute dot product, so a hit counts on either side
        // of the first one. Both tests are inclusive.
        Vector3 between = new Vector3(second.x() - first.x(), second.y() - first.y(), second.z() - first.z());
        Vector3 axis = first.hitNormal().toVector();
        return offset(first, second) <= offset && Math.abs(between.dot(axis)) <= gap;
    }

    /** How far the second hit lies from the first's axis. */
    private static double offset(RayHit first, RayHit second) {
        // The length of the cross product equals the step's distance from the axis times the
        // length of the axis direction. It is that distance in scene units only when the direction
        // has unit length.
        Vector3 between = new Vector3(second.x() - first.x(), second.y() - first.y(), second.z() - first.z());
        Vector3 square = new Vector3();
        square.cross(between, first.hitNormal().toVector());
        return square.length();
    }
}
