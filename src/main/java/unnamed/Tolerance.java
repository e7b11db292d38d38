/*
 * A named coordinate system that its parent places at an origin, and that rounds values to a fixed
 * step. It also carries a type and a free description. The point version of round rounds each
 * coordinate on its own with the scalar version, so both keep to the same step.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

/** A coordinate system whose coordinates are kept to a step, the tolerance of the values that are given in it. */
public class Tolerance extends CoordSystem {

    private final Double step;
    private final ToleranceType type;
    private final String description;

    /**
     * @param origin where it starts in the program's system, or null for the program's origin
     * @param step the step that coordinates are rounded to, or null to keep them as they are
     * @param description what the system is for, or null
     */
    public Tolerance(Vector3 origin, Double step, ToleranceType type, String name, String description) {
        super(name, origin);
        this.step = step;
        this.type = type;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** The value rounded to the step. */
    public double round(double value) {
        // A null, zero or negative step leaves the value as it is; otherwise the value goes to the
        // nearest multiple. For example, with step 0.5 the value 1.3 gives 1.3 / 0.5 = 2.6, which
        // rounds to 3, giving 1.5; halves round up, so 1.25 also gives 1.5.
        return step == null || step <= 0 ? value : Math.round(value / step) * step;
    }

    /** The point with each coordinate rounded to the step. */
    public Vector32 round(double x, double y, double z) {
        return new Vector32(round(x), round(y), round(z));
    }
}
