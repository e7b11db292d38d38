/*
 * Defines the angle units as Unit constants, each holding a symbol and its size in radians.
 */
package unnamed;

public enum AngleUnit implements Unit {
    /**
     * One degree is pi/180 radians, so 90 degrees times this scale gives pi/2.
     */
    DEGREE("\u00b0", Math.PI / 180),
    RADIAN("rad", 1);

    private final String symbol;
    private final double scale;

    AngleUnit(String symbol, double scale) {
        this.symbol = symbol;
        this.scale = scale;
    }

    /**
     * The angle that the text gives in this unit, or null where it gives no number.
     * @param withSymbol whether the text may end in the symbol of another unit, which it is given in then
     */
    public Quantity<Unit> parse(String text, boolean withSymbol) {
        if (withSymbol) {
            // With symbols allowed, parsing is left to the ANGLE quantity type, with this unit as
            // the default.
            return QuantityType.ANGLE.parse(text, this);
        }
        try {
            return new Quantity<>(this, Lists.parseDouble(text));
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }

    @Override
    public QuantityType getType() {
        return QuantityType.ANGLE;
    }

    @Override
    public String getSymbol() {
        return symbol;
    }

    /** How many radians the unit is. */
    @Override
    public double getScale() {
        return scale;
    }
}
