/*
 * Locates tube cross-sections by fitting circles to samples seen along a chosen axis. The
 * seed-based find gathers samples around a seed through Placer.place and projects them along each
 * candidate axis. For each axis it fits a circle, refines that circle into a cylinder with a
 * LineFitter, and keeps the cylinder with the least residual whose radius passes the limits. The
 * frame-based find and HitCollector both rely on the static fitCircle: an algebraic least-squares
 * circle followed by a fixed number of geometric refinement steps. Each RayHit carries the centre,
 * the radius as its distance, and the axis direction.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Finds the cross-section of a tube in measured points: the circle that they lie on, square to the tube's axis. */
class HitFinder {

    /** The axes tried where none is given: those of the world, and the diagonals of its faces and of its cube. */
    static final List<Vector3> directions = List.of(new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1),
            new Vector3(1, 1, 0), new Vector3(1, -1, 0), new Vector3(1, 0, 1), new Vector3(1, 0, -1),
            new Vector3(0, 1, 1), new Vector3(0, 1, -1), new Vector3(1, 1, 1), new Vector3(1, 1, -1),
            new Vector3(1, -1, 1), new Vector3(-1, 1, 1));

    /** How far from the expected radius, as a share of it, a found one may be. */
    private static final double RADIUS_TOLERANCE = 0.2;

    /**
     * The cross-section of the tube that the items' points around the seed lie on, nearest to the seed: the
     * cylinder fitted to them from the circle seen along each axis tried, the one that fits best; null where none
     * of the radii fits.
     * @param width the size of the ball about the seed that the points are taken in
     * @param name the name that the search is logged under, where it is
     * @param label what the search is logged as
     * @param log whether the cross-section found is logged
     */
    static RayHit find(Vector32 seed, Vector3[] axes, double width, double minRadius, double maxRadius,
            Clearance clearance, ExternalResource context, List<Obstacle> obstacles, List<Constraint> constraints,
            boolean followWorkplane, int snapDegrees, String name, String label, boolean log, Map<Graph, Graph> graphs,
            int limit) {
        // The samples come from Placer.place given a single placement: a point shape centred on
        // the seed with a radius of width / 2.
        PointShape ball = new PointShape(null, context);
        ball.setCenter(seed, context, false);
        ball.setRadius(width / 2, false);
        List<Placement> placements = new ArrayList<>();
        placements.add(new Placement(ball));
        List<Sample> samples = Placer.place(placements, obstacles, constraints, context, limit, followWorkplane,
                snapDegrees, null, 0, PlacedSample::new, graphs);
        RayHit best = null;
        double bestResidual = Double.POSITIVE_INFINITY;
        // Without explicit axes, all thirteen directions are tried. The diagonal ones are longer
        // than one and are passed to orient as they are.
        for (Vector3 axis : axes != null ? Arrays.asList(axes) : directions) {
            Frame2 frame = new Frame2();
            frame.setOrigin(seed);
            frame.orient(axis, false);
            // The reach and depth limits here are infinite, so this fit takes every sample the
            // placer returned, and the ball alone bounds the points.
            double[] circle = fitCircle(frame, samples, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY,
                    Double.POSITIVE_INFINITY, Tolerances.MAX_ITER);
            if (circle == null) {
                continue;
            }
            // The circle only seeds the cylinder fit. The residual that is compared and the radius
            // that is tested, params index 4, both belong to the fitted cylinder.
            ConfigHolder fit = refine(hitOf(frame, circle), samples);
            // The comparison is strict, so on a tie the earliest axis is kept. A lower residual
            // whose radius fails the limits or the clearance does not replace an earlier valid
            // hit.
            if (fit.residual() < bestResidual && fits(fit.params()[4], minRadius, maxRadius, clearance)) {
                bestResidual = fit.residual();
                Vector32 origin = LineFitter.pointOf(fit.params());
                Vector3 fitted = LineFitter.axisOf(fit.params());
                // The centre is the fitted origin moved along the fitted axis by the dot product
                // of the origin-to-seed vector with that axis. This is the seed's foot on the axis
                // when the axis has unit length.
                best = new RayHit(AngleUtils.offsetPoint(origin, fitted, AngleUtils.vectorBetween(origin, seed).dot(fitted)),
                        fit.params()[4], fitted);
            }
        }
        if (log && name != null) {
            // When no axis gives a valid fit, best is null and the log shows the text null.
            Log.logger.debug(name + label + " " + best);
        }
        return best;
    }

    /** The cylinder fitted to the samples from the cross-section. */
    private static ConfigHolder refine(RayHit hit, List<Sample> samples) {
        Vector32 center = new Vector32(hit.x(), hit.y(), hit.z());
        ConfigHolder fit = new LineFitter();
        // The starting parameters are two points on the axis, one unit apart (the centre and the
        // centre stepped along the hit's direction), together with the circle's radius.
        fit.setParams(LineFitter.paramsFrom(center, AngleUtils.offsetPoint(center, hit.hitNormal().toVector(), 1),
                hit.distance));
        fit.fit(samples, null);
        return fit;
    }

    /**
     * The cross-section of the tube in the window of the frame: the circle that the samples in it lie on, seen
     * along the frame's third axis; null where no circle of the radii fits them.
     * @param width the size of the window along the frame's first axis
     * @param height its size along the second
     * @param minDepth how far along the frame's third axis the window begins
     * @param maxDepth how far it reaches
     */
    static RayHit find(Frame2 frame, double width, double height, Object filter, ExternalResource context,
            List<Sample> samples, Clearance clearance, Object constraints, Object graphs, boolean centered,
            double minRadius, double maxRadius, double radiusLimit, double minDepth, double maxDepth, int maxIter) {
        // The reach is half the larger of the width and the height, so the window is square across
        // the first two axes. A width of 4 and a height of 6 give a reach of 3 on both axes.
        double[] circle = fitCircle(frame, samples, Math.max(width, height) / 2, minDepth, maxDepth, maxIter);
        // radiusLimit only tightens maxRadius. The clearance, when one is given, must also accept
        // the radius.
        if (circle == null || !fits(circle[2], minRadius, Math.min(maxRadius, radiusLimit), clearance)) {
            return null;
        }
        return hitOf(frame, circle);
    }

    /** Whether the radius found is near enough to the expected one. */
    static boolean withinTolerance(double radius, double expected) {
        // The bound is inclusive and relative: an expected radius of 5 accepts any radius from 4
        // to 6.
        return Math.abs(radius - expected) <= RADIUS_TOLERANCE * expected;
    }

    /**
     * The circle that the samples lie on, seen along the frame's third axis: its centre's local coordinates, its
     * radius and the root of the mean square distance of the samples from it; null where there are too few samples
     * or they lie on a line.
     * @param reach how far from the frame's axis, along the first two axes, a sample is taken
     */
    static double[] fitCircle(Frame2 frame, List<Sample> samples, double reach, double minDepth, double maxDepth,
            int iterations) {
        List<double[]> points = new ArrayList<>();
        for (Sample sample : samples) {
            Vector32 position = sample.position();
            double x = frame.localX(position);
            double y = frame.localY(position);
            double z = frame.localZ(position);
            // reach is tested on each axis separately, so the window is a square rather than a
            // disc. The depth bounds are inclusive.
            if (Math.abs(x) <= reach && Math.abs(y) <= reach && z >= minDepth && z <= maxDepth) {
                points.add(new double[] { x, y });
            }
        }
        return fitCircle(points, iterations);
    }

    /** The circle through the points of the plane, as {@link #fitCircle(Frame2, List, double, double, double, int)} gives it. */
    static double[] fitCircle(List<double[]> points, int iterations) {
        int count = points.size();
        // Three points are the fewest that fix a circle.
        if (count < 3) {
            return null;
        }
        // Sets up the least-squares normal equations for x² + y² + D x + E y + F = 0, with rows
        // (x, y, 1) and right-hand side -(x² + y²). When solveLinear returns false, the method
        // returns null.
        double[][] normal = new double[3][3];
        double[] right = new double[3];
        for (double[] point : points) {
            double[] row = { point[0], point[1], 1 };
            double value = -(point[0] * point[0] + point[1] * point[1]);
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    normal[i][j] += row[i] * row[j];
                }
                right[i] += row[i] * value;
            }
        }
        double[] solution = new double[3];
        if (!PrincipalAxes.solveLinear(normal, right, solution)) {
            return null;
        }
        // The centre is (-D/2, -E/2) and the squared radius is cx² + cy² - F. The max with 0 stops
        // a slightly negative value from giving NaN. For points on the circle of centre (1, 2) and
        // radius 3: D = -2, E = -4 and F = -4, so the radius is sqrt(1 + 4 + 4) = 3.
        double cx = -solution[0] / 2;
        double cy = -solution[1] / 2;
        double radius = Math.sqrt(Math.max(0, cx * cx + cy * cy - solution[2]));
        // Each iteration sets the centre to the mean point minus the mean radius times the mean
        // unit vector from the centre, and sets the radius to the mean distance. This is a
        // fixed-point step of the geometric fit. Zero iterations keep the algebraic result.
        for (int iteration = 0; iteration < iterations; iteration++) {
            double meanX = 0;
            double meanY = 0;
            double meanRadius = 0;
            double meanUnitX = 0;
            double meanUnitY = 0;
            for (double[] point : points) {
                double dx = point[0] - cx;
                double dy = point[1] - cy;
                // The floor of 1e-12 avoids a division by zero when a point sits exactly on the
                // centre.
                double length = Math.max(Math.hypot(dx, dy), 1e-12);
                meanX += point[0] / count;
                meanY += point[1] / count;
                meanRadius += length / count;
                meanUnitX += dx / length / count;
                meanUnitY += dy / length / count;
            }
            cx = meanX - meanRadius * meanUnitX;
            cy = meanY - meanRadius * meanUnitY;
            radius = meanRadius;
        }
        // The fourth value is the root mean square of each point's signed distance from the
        // circle. HitCollector.probe checks this value against its tolerance.
        double squares = 0;
        for (double[] point : points) {
            double off = Math.hypot(point[0] - cx, point[1] - cy) - radius;
            squares += off * off;
        }
        return new double[] { cx, cy, radius, Math.sqrt(squares / count) };
    }

    private static boolean fits(double radius, double minRadius, double maxRadius, Clearance clearance) {
        // All bounds are inclusive, and a null clearance skips its test.
        return radius >= minRadius && radius <= maxRadius && (clearance == null || clearance.isWithin(radius));
    }

    private static RayHit hitOf(Frame2 frame, double[] circle) {
        // The direction runs from the centre at depth 0 to the point one local unit along the
        // third axis, so the hit's axis follows the frame's third axis in world space.
        Vector32 axisEnd = frame.toWorld(circle[0], circle[1], 1);
        Vector32 center = frame.toWorld(circle[0], circle[1], 0);
        return new RayHit(center, circle[2], AngleUtils.directionBetween(center, axisEnd));
    }
}
