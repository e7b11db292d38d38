/*
 * Lists time units, each with its symbol and its length in seconds, and converts values given in
 * one of them to milliseconds or to seconds.
 */
package unnamed;

public enum DurationUnit implements Unit {
    /**
     * The scale is in seconds, so a millisecond is 0.001.
     */
    MILLISECONDS("ms", 0.001),
    SECONDS("s", 1),
    MINUTES("min", 60),
    HOURS("h", 3600),
    DAY("d", 86400);

    private final String symbol;
    private final double scale;

    DurationUnit(String symbol, double scale) {
        this.symbol = symbol;
        this.scale = scale;
    }

    @Override
    public QuantityType getType() {
        return QuantityType.TIME;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    /** How many seconds the unit is. */
    @Override
    public double getScale() {
        return scale;
    }

    /** The duration in the unit, in milliseconds. */
    public static double convert(double value, DurationUnit unit) {
        // The value is turned into seconds and then into milliseconds; for example, 2 MINUTES
        // gives 2 × 60 × 1000 = 120000.
        return value * unit.scale * 1000;
    }

    public static double toSeconds(Double value, DurationUnit unit) {
        // Unboxing the Double throws NullPointerException for a null value; 2 HOURS gives 7200.
        return value * unit.scale;
    }
}
