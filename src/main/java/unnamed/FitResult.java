/*
 * A plain holder of a fit's outputs with no behaviour: the tube's end points, shape, group and fit
 * settings, or, for a principal-axes analysis, the centroid, the axes with their spreads and the
 * indices of the extreme axes.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

/** A tube fitted to measured points: where it runs, the shape made of it, and the fit; or the principal axes of points. */
class FitResult {

    Vector32 start;
    Vector32 end;
    TubeShape shape;
    GroupModel group;
    ConfigHolder fit;

    /** The principal axes of points: their centroid, the axes and the spread along each, and the box that holds them. */
    Vector32 centroid;
    Vector3[] axes;
    /**
     * Read in step with axes: the same index names an axis and its spread, and minIndex and
     * maxIndex index into both arrays.
     */
    double[] eigenvalues;
    /** The index of the axis of the least spread, and of the greatest. */
    int minIndex;
    int maxIndex;
    PickTool pickTool;
}
