/*
 * A single volume unit, the cubic metre, with scale 1, so values in it need no conversion.
 */
package unnamed;

public enum VolumeUnit implements Unit {
    METRE3;

    @Override
    public QuantityType getType() {
        return QuantityType.VOLUME;
    }

    @Override
    public String getSymbol() {
        return "m\u00b3";
    }

    /** How many cubic metres the unit is. */
    @Override
    public double getScale() {
        return 1;
    }
}
