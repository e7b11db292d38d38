/*
 * paramsFrom builds a starting parameter array from two axis points. fit then refines the
 * inherited params field, which must already hold five values, using the samples that the mask
 * keeps; it measures each point through pointOf, axisOf and signedDistance, then sets residual and
 * fills the residuals of every sample.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.util.List;

import Jama.Matrix;

/**
 * Fits a cylinder to measured points by least squares. Its parameters are five: where its axis passes the
 * plane square to it through the origin (two coordinates along that plane's axes), the polar angle and the
 * azimuth of the axis, and the radius.
 */
class LineFitter extends ConfigHolder {

    private static final int ITERATIONS = 30;
    private static final double STEP = 1e-7;

    /** The parameters of the cylinder of the radius whose axis runs through the two points. */
    static double[] paramsFrom(Vector32 start, Vector32 end, double radius) {
        Vector3 axis = AngleUtils.directionBetween(start, end);
        // A null direction from directionBetween falls back to the z axis, so the angles stay
        // defined.
        if (axis == null) {
            axis = AngleUtils.unitZ();
        }
        double theta = Math.acos(Math.max(-1, Math.min(1, axis.z)));
        double phi = Math.atan2(axis.y, axis.x);
        double[] u = planeAxis(theta, phi, 0);
        double[] v = planeAxis(theta, phi, 1);
        // Projecting start onto the two plane axes gives the foot-point coordinates. For an axis
        // along z, theta and phi are 0 and the plane axes are x and y, so start (2, 3, 5) gives
        // {2, 3, 0, 0, radius}, for which pointOf returns (2, 3, 0).
        return new double[] { dot(start, u), dot(start, v), theta, phi, radius };
    }

    /** The direction of length one of the cylinder's axis. */
    static Vector3 axisOf(double[] params) {
        double sin = Math.sin(params[2]);
        return new Vector3(sin * Math.cos(params[3]), sin * Math.sin(params[3]), Math.cos(params[2]));
    }

    /** The point where the cylinder's axis passes the plane square to it through the origin. */
    static Vector32 pointOf(double[] params) {
        double[] u = planeAxis(params[2], params[3], 0);
        double[] v = planeAxis(params[2], params[3], 1);
        return new Vector32(params[0] * u[0] + params[1] * v[0], params[0] * u[1] + params[1] * v[1],
                params[0] * u[2] + params[1] * v[2]);
    }

    /** How far the point lies outside the cylinder of the radius about the line through the two points. */
    static double signedDistance(double x, double y, double z, double x0, double y0, double z0, double x1,
            double y1, double z1, double radius) {
        Vector3 axis = new Vector3(x1 - x0, y1 - y0, z1 - z0);
        Vector3 offset = new Vector3(x - x0, y - y0, z - z0);
        Vector3 cross = new Vector3();
        cross.cross(offset, axis);
        // The cross product's length divided by the axis length is the point's distance from the
        // line, and the radius is subtracted from it. A point (3, 0, 0) against the z axis with
        // radius 1 gives 3 − 1 = 2, and points inside come out negative. The two points must
        // differ, since the axis length divides.
        return cross.length() / axis.length() - radius;
    }

    /**
     * How far each sample lies outside the cylinder of the radius whose axis passes the point along the
     * direction of the angles; NaN for the samples that lie less than the margin along the axis from the point.
     */
    static double[] paramsFromPoints(List<? extends Sample> samples, double x, double y, double z, double theta,
            double phi, double margin, double radius) {
        double sin = Math.sin(theta);
        Vector3 axis = new Vector3(sin * Math.cos(phi), sin * Math.sin(phi), Math.cos(theta));
        double[] offsets = new double[samples.size()];
        for (int i = 0; i < offsets.length; i++) {
            Sample sample = samples.get(i);
            double along = AngleUtils.dot(sample.coordX() - x, sample.coordY() - y, sample.coordZ() - z, axis.x,
                    axis.y, axis.z);
            offsets[i] = along < margin ? Double.NaN
                    : signedDistance(sample.coordX(), sample.coordY(), sample.coordZ(), x, y, z, x + axis.x,
                            y + axis.y, z + axis.z, radius);
        }
        return offsets;
    }

    /** Fits by Gauss-Newton steps, damped where a step would fit worse, from the parameters that are set. */
    @Override
    public void fit(List<? extends Sample> samples, short[] mask, double[] residuals) {
        int count = 0;
        for (int i = 0; i < samples.size(); i++) {
            // A null mask keeps every sample. Otherwise only samples whose mask entry is non-zero
            // count, and the mask must be at least as long as the sample list.
            count += mask == null || mask[i] != 0 ? 1 : 0;
        }
        // With fewer kept samples than the five parameters the system is underdetermined, so fit
        // sets residual to NaN and returns, leaving params and the residuals array untouched.
        if (count < params.length) {
            residual = Double.NaN;
            return;
        }
        double[][] points = new double[count][];
        int row = 0;
        for (int i = 0; i < samples.size(); i++) {
            if (mask == null || mask[i] != 0) {
                points[row++] = new double[] { samples.get(i).coordX(), samples.get(i).coordY(),
                        samples.get(i).coordZ() };
            }
        }
        // damping scales the diagonal of the normal matrix. It falls tenfold after each accepted
        // step and rises tenfold after each rejected one, so from 1e-3, two accepted steps reach
        // 1e-5 and a rejection then brings it back to 1e-4.
        double damping = 1e-3;
        double cost = cost(points, params);
        for (int iteration = 0; iteration < ITERATIONS; iteration++) {
            Matrix jacobian = new Matrix(count, params.length);
            Matrix errors = new Matrix(count, 1);
            for (int p = 0; p < params.length; p++) {
                double[] moved = params.clone();
                moved[p] += STEP;
                for (int i = 0; i < count; i++) {
                    // Forward differences give each column: the change in every point's distance
                    // when one parameter moves by STEP, divided by STEP.
                    jacobian.set(i, p, (distance(points[i], moved) - distance(points[i], params)) / STEP);
                }
            }
            for (int i = 0; i < count; i++) {
                errors.set(i, 0, -distance(points[i], params));
            }
            Matrix normal = jacobian.transpose().times(jacobian);
            Matrix gradient = jacobian.transpose().times(errors);
            for (int p = 0; p < params.length; p++) {
                // The 1e-12 term keeps a zero column of the Jacobian from making the normal matrix
                // singular, which Jama's solve would reject with an exception.
                normal.set(p, p, normal.get(p, p) * (1 + damping) + 1e-12);
            }
            double[] next = params.clone();
            Matrix step = normal.solve(gradient);
            for (int p = 0; p < params.length; p++) {
                next[p] += step.get(p, 0);
            }
            double nextCost = cost(points, next);
            // A step is kept only when it lowers the sum of squared distances; a rejected step
            // leaves params as they were, and the next pass retries with more damping.
            if (nextCost < cost) {
                // The fit has converged when the gain is under 1e-12 times (1 + cost); the loop
                // stops after that step, or after 30 passes at most.
                boolean converged = cost - nextCost < 1e-12 * (1 + cost);
                params = next;
                cost = nextCost;
                damping /= 10;
                if (converged) {
                    break;
                }
            } else {
                damping *= 10;
            }
        }
        // The radius is stored as its absolute value before the residuals of the samples are
        // computed with it.
        params[4] = Math.abs(params[4]);
        for (int i = 0; i < samples.size(); i++) {
            // Every sample gets a residual, masked ones included, so the array must be as long as
            // the sample list.
            residuals[i] = distance(new double[] { samples.get(i).coordX(), samples.get(i).coordY(),
                samples.get(i).coordZ() }, params);
        }
        // Root mean square of the kept samples' distances: a cost of 0.08 over 8 samples gives
        // √0.01 = 0.1.
        residual = Math.sqrt(cost / count);
    }

    private static double cost(double[][] points, double[] params) {
        double sum = 0;
        for (double[] point : points) {
            double distance = distance(point, params);
            sum += distance * distance;
        }
        return sum;
    }

    /** How far the point lies outside the cylinder of the parameters. */
    private static double distance(double[] point, double[] params) {
        Vector32 origin = pointOf(params);
        Vector3 axis = axisOf(params);
        return signedDistance(point[0], point[1], point[2], origin.x, origin.y, origin.z, origin.x + axis.x,
                origin.y + axis.y, origin.z + axis.z, params[4]);
    }

    /** The first (index 0) or second axis of the plane square to the direction of the angles. */
    private static double[] planeAxis(double theta, double phi, int index) {
        // Both axes are of length one and perpendicular to each other and to the direction
        // (sinθcosφ, sinθsinφ, cosθ), so together with it they form an orthonormal frame.
        return index == 0
                ? new double[] { Math.cos(theta) * Math.cos(phi), Math.cos(theta) * Math.sin(phi), -Math.sin(theta) }
                : new double[] { -Math.sin(phi), Math.cos(phi), 0 };
    }

    private static double dot(Vector32 point, double[] axis) {
        return point.x * axis[0] + point.y * axis[1] + point.z * axis[2];
    }
}
