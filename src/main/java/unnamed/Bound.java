package unnamed;

/** How far a fit lies from its points. */
interface Bound {

    /** The root of the mean square distance of the points from the fitted shape; NaN where there is no fit. */
    double residual();
}
