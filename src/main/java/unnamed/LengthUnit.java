/*
 * Length units, each with its symbol and its size in metres. parse reads text into metres through
 * QuantityType.LENGTH, and convert divides one unit's size by another's.
 */
package unnamed;

public enum LengthUnit implements Unit {
    MILLIMETER("mm", 0.001),
    CENTIMETER("cm", 0.01),
    DECIMETER("dm", 0.1),
    METRE("m", 1),
    INCH("in", 0.0254),
    /** The unit of the moves about a pivot: the model's own, a metre. */
    PIVOT("m", 1);

    private final String symbol;
    private final double scale;

    LengthUnit(String symbol, double scale) {
        this.symbol = symbol;
        this.scale = scale;
    }

    /** The length in metres that the text gives, with a unit's symbol or in metres; null where it gives no number. */
    public static Double parse(String text) {
        Quantity<Unit> length = QuantityType.LENGTH.parse(text, METRE);
        // A null quantity from the parser comes back as null instead of throwing.
        return length == null ? null : length.convertTo(METRE).doubleValue();
    }

    @Override
    public QuantityType getType() {
        return QuantityType.LENGTH;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    /** How many metres the unit is. */
    @Override
    public double getScale() {
        return scale;
    }

    /** How many of the other unit this one is, as text. */
    public String convert(LengthUnit other) {
        // For example, METRE.convert(CENTIMETER) is 1 / 0.01, written as "100.0"; other pairs may
        // show the binary rounding of Double.toString.
        return Double.toString(scale / other.scale);
    }
}
