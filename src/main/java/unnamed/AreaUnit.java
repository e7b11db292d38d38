/*
 * The single area unit, square metres: a surface quantity with a scale of 1.
 */
package unnamed;

public enum AreaUnit implements Unit {
    METRE2;

    @Override
    public QuantityType getType() {
        return QuantityType.SURFACE;
    }

    @Override
    public String getSymbol() {
        return "m\u00b2";
    }

    /** How many square metres the unit is. */
    @Override
    public double getScale() {
        return 1;
    }
}
