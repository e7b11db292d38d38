/*
 * Averages the coordinates of a list of points into a three-element array supplied by the caller.
 */
package unnamed;

import java.util.List;
import java.util.function.BiPredicate;

class Centroid {

    /**
     * Puts the mean of the points into the array of three; where none is taken, it is left as it is.
     * @param selection where not null, only the points whose entry is 1 are taken
     */
    static void compute(List<?> points, short[] selection, double[] mean) {
        // The predicate fills a point's coordinates and returns whether it could; when no
        // predicate is found, mean is left untouched.
        BiPredicate<Object, double[]> fetch = Lists.predicateFor(points);
        if (fetch == null) {
            return;
        }
        double[] point = new double[3];
        double[] sum = new double[3];
        int count = 0;
        for (int i = 0; i < points.size(); i++) {
            // Points the test rejects are skipped; selection is indexed like points, so it must be
            // at least as long.
            if (fetch.test(points.get(i), point) && (selection == null || selection[i] == 1)) {
                for (int axis = 0; axis < 3; axis++) {
                    sum[axis] += point[axis];
                }
                count++;
            }
        }
        // With no points taken, the loop never runs. Points (0,0,0) and (2,4,6) give mean (1,2,3).
        for (int axis = 0; axis < 3 && count > 0; axis++) {
            mean[axis] = sum[axis] / count;
        }
    }
}
