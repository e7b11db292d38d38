package unnamed;

/** The units that durations are given in. */
public enum DurationUnit implements Unit {
    SECONDS;

    @Override
    public QuantityType getType() {
        return QuantityType.TIME;
    }

    @Override
    public String getSymbol() {
        return "s";
    }

    /** How many seconds the unit is. */
    @Override
    public double getScale() {
        return 1;
    }
}
