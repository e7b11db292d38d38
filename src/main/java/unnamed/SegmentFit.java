/*
 * Finds circles in planar cross-sections of samples and links them into chains. fit projects the
 * samples into the frame's plane and groups points that lie within the gap of one another. It fits
 * a circle to each large enough group and keeps the circles that pass the radius, error and
 * placement tests, best first. merge then walks the cross-sections in order, extending each open
 * chain by at most one nearby circle of similar radius per section.
 */
package unnamed;

import geom.Vector32;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The circles of a cross-section of points: the points in the plane of a frame's first two axes fall into groups,
 * and a circle is fitted to each; and the chains of such circles from one cross-section to the next.
 */
class SegmentFit {

    /** The circles found, their middles in the world's coordinates. */
    final List<FitPoint> points = new ArrayList<>();

    /**
     * Finds the circles of the samples in the cross-section about the frame's origin.
     * @param width how wide the cross-section is along the frame's first axis
     * @param height how wide it is along the second
     * @param margin how much farther than half the width and height a circle's middle may lie, as a share of them
     * @param minCount the fewest points that a circle is fitted to; three at the least
     * @param maxCount the most circles kept, the best fitting; no limit where it is not above zero
     * @param folder where the circles are written, as the file of the label
     * @param write whether they are written
     * @param progress the bar that shows the fit, or null
     * @param gap how far apart the points of one group may lie at the most
     * @param tolerance the greatest root mean square distance of a group's points from its circle
     * @param minRadius the least radius of a circle kept
     * @param maxRadius the greatest
     * @param mode how the cross-sections are fitted: 0 for circles, the only way there is
     * @return the circles, or null where none was found
     */
    static SegmentFit fit(Frame2 frame, double width, double height, ExternalResource project, List<? extends Sample> samples,
            double margin, int minCount, int maxCount, String folder, String label, boolean write, ProgressBar progress,
            double gap, double tolerance, double minRadius, double maxRadius, int mode) {
        int count = samples.size();
        // local[i] holds sample i's coordinates on the frame's first two axes, and group[i] starts
        // as i, so each point begins as its own group.
        double[][] local = new double[count][];
        int[] group = new int[count];
        for (int i = 0; i < count; i++) {
            Vector32 place = samples.get(i).position();
            local[i] = new double[] { frame.localX(place), frame.localY(place) };
            group[i] = i;
        }
        // All pairs are compared, so the work grows with the square of the sample count. Any two
        // points within the gap join, and chains of such links merge whole groups.
        for (int i = 0; i < count; i++) {
            for (int j = i + 1; j < count; j++) {
                if (Math.hypot(local[i][0] - local[j][0], local[i][1] - local[j][1]) <= gap) {
                    // Links one group's root under the other's; root halves the path as it walks,
                    // keeping later lookups short.
                    group[root(group, i)] = root(group, j);
                }
            }
        }
        List<double[]> circles = new ArrayList<>();
        for (int first = 0; first < count; first++) {
            if (root(group, first) != first) {
                continue;
            }
            List<double[]> members = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (root(group, i) == first) {
                    members.add(local[i]);
                }
            }
            // A group of fewer than three points, or fewer than minCount, gives no circle. The
            // tests below read the circle's values as x and y in the plane, then radius, then
            // fitting error.
            double[] circle = members.size() >= Math.max(3, minCount) ? HitFinder.fitCircle(members, 0) : null;
            // Placement test: with a width of 2 and a margin of 0.5, the middle's x must lie
            // within 1.5 of the origin.
            if (circle != null && circle[2] >= minRadius && circle[2] <= maxRadius && circle[3] <= tolerance
                    && Math.abs(circle[0]) <= width * (1 + margin) / 2 && Math.abs(circle[1]) <= height * (1 + margin) / 2) {
                circles.add(circle);
            }
        }
        // Circles are sorted by ascending error, so a positive maxCount keeps the best fits, and 0
        // or less keeps all of them.
        circles.sort(Comparator.comparingDouble(circle -> circle[3]));
        SegmentFit fit = new SegmentFit();
        for (double[] circle : maxCount > 0 ? circles.subList(0, Math.min(maxCount, circles.size())) : circles) {
            fit.points.add(new FitPoint(frame.toWorld(circle[0], circle[1], 0), circle[2]));
        }
        if (write && folder != null && !fit.points.isEmpty()) {
            // The file is label.txt inside the folder, written only when there is at least one
            // circle.
            writePoints(Path.of(folder, label + ".txt"), fit.points);
        }
        // An empty result gives null rather than an empty fit.
        return fit.points.isEmpty() ? null : fit;
    }

    /**
     * Joins the circles of the cross-sections, in their order, into chains: each circle goes on the chain whose last
     * circle, of the cross-section before, is the nearest to it and of a radius within a fifth of its own.
     * @param minLength the shortest chain kept, from its first middle to its last
     * @param maxLength the longest chain kept; the farthest that two circles of a chain lie apart
     * @param keepSingle whether a chain of one circle is kept
     * @param longestFirst whether the chains are put in the order of their lengths, the longest first
     */
    static List<List<FitPoint>> merge(List<List<FitPoint>> sections, double minLength, double maxLength,
            boolean keepSingle, boolean longestFirst) {
        List<List<FitPoint>> chains = new ArrayList<>();
        // open holds the chains that took a circle in the previous cross-section, so a chain that
        // gets none in a section is closed for good.
        List<List<FitPoint>> open = new ArrayList<>();
        for (List<FitPoint> section : sections) {
            List<List<FitPoint>> next = new ArrayList<>();
            for (FitPoint circle : section) {
                List<FitPoint> best = null;
                // Starting at maxLength means no link is made farther than that distance.
                double nearest = maxLength;
                for (List<FitPoint> chain : open) {
                    FitPoint last = chain.get(chain.size() - 1);
                    double distance = AngleUtils.distance(last.center, circle.center);
                    // A chain already in next has taken a circle in this section, so it can take
                    // no second. Radius test: a last radius of 1.0 and a new one of 0.85 differ by
                    // 0.15, which is within 0.2, so they join; 0.75 differs by 0.25 and starts a
                    // new chain. On equal distances the later chain wins.
                    if (distance <= nearest && !next.contains(chain)
                            && Math.abs(last.radius - circle.radius) <= 0.2 * Math.max(last.radius, circle.radius)) {
                        nearest = distance;
                        best = chain;
                    }
                }
                // A circle with no fitting chain starts a new chain, which is open for the next
                // section.
                if (best == null) {
                    best = new ArrayList<>();
                    chains.add(best);
                }
                best.add(circle);
                next.add(best);
            }
            open = next;
        }
        // Length is the straight distance from the first middle to the last, so a single circle
        // has length 0. It is kept only if keepSingle is set and minLength is not above 0.
        chains.removeIf(chain -> chain.size() < (keepSingle ? 1 : 2) || length(chain) < minLength || length(chain) > maxLength);
        if (longestFirst) {
            chains.sort(Comparator.comparingDouble(chain -> -length(chain)));
        }
        return chains;
    }

    /** The middles of the chain's first circle and its last. */
    static Vector32[] getEnds(List<FitPoint> chain) {
        return new Vector32[] { chain.get(0).center, chain.get(chain.size() - 1).center };
    }

    private static double length(List<FitPoint> chain) {
        return AngleUtils.distance(chain.get(0).center, chain.get(chain.size() - 1).center);
    }

    private static int root(int[] group, int i) {
        while (group[i] != i) {
            group[i] = group[group[i]];
            i = group[i];
        }
        return i;
    }

    /** Writes the middles and radii, one a line; an error is logged. */
    static void writePoints(Path file, List<FitPoint> circles) {
        List<String> lines = new ArrayList<>();
        for (FitPoint circle : circles) {
            // Each line is x y z radius, separated by single spaces.
            lines.add(circle.center.x + " " + circle.center.y + " " + circle.center.z + " " + circle.radius);
        }
        try {
            Files.write(file, lines);
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
