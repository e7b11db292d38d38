/*
 * Holds a shape's fitted parameters and its residual, which stays NaN until a subclass's fit sets
 * it. The two-argument fit only supplies a residuals array sized to the samples and defers to the
 * abstract three-argument fit.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/** The parameters of a shape fitted to measured points, and how well it fits them. */
public abstract class ConfigHolder implements Bound {

    /** The switches that some loops consult; none are set. */
    private static int[] flags;

    protected double[] params;
    protected double residual = Double.NaN;

    /**
     * Returns the held array itself, so changing it changes this object's parameters.
     */
    public double[] params() {
        return params;
    }

    /** Sets the parameters that the next fit starts from. */
    public void setParams(double[] params) {
        // Clones the array, so later changes to the caller's array do not reach this object.
        this.params = params.clone();
    }

    @Override
    public double residual() {
        return residual;
    }

    public void fit(List<? extends Sample> samples, short[] mask) {
        // The residuals array is made here and not returned, so the per-sample distances are not
        // kept after the call.
        fit(samples, mask, new double[samples.size()]);
    }

    /**
     * Fits the shape to the samples.
     * @param mask where not null, only the samples whose entry is not zero are fitted to
     * @param residuals takes the distance of each sample from the fitted shape
     */
    public abstract void fit(List<? extends Sample> samples, short[] mask, double[] residuals);

    @Override
    public String toString() {
        // Arrays.toString gives "null" while no parameters are set, for example "[1.0, 2.5]" once
        // two are set.
        return Arrays.toString(params);
    }

    public static int[] getFlags() {
        return flags;
    }

    public static int[] flags() {
        return getFlags();
    }
}
