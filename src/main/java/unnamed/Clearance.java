/*
 * Holds an optional range of radii; while it is off, the bounds widen to zero and positive
 * infinity, so every non-negative radius passes.
 */
package unnamed;

/** The range of radii that a fitted shape may have, where a range is set. */
class Clearance {

    private boolean enabled;
    private double lower;
    private double upper;

    Clearance(boolean enabled, double lower, double upper) {
        set(enabled, lower, upper);
    }

    void set(boolean enabled, double lower, double upper) {
        this.enabled = enabled;
        this.lower = lower;
        this.upper = upper;
    }

    /** The least radius: zero where no range is set. */
    double lower() {
        return enabled ? lower : 0;
    }

    /** The greatest radius: none where no range is set. */
    double upper() {
        return enabled ? upper : Double.POSITIVE_INFINITY;
    }

    /**
     * Both bounds are inclusive: with the range on at 2 to 5, a radius of 5 is within and 5.1 is
     * not.
     */
    boolean isWithin(double radius) {
        return radius >= lower() && radius <= upper();
    }
}
