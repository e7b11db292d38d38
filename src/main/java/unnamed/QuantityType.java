/*
 * Names the kinds of quantity and gives, for each, its units, its base unit and a parser that
 * reads a number followed by an optional unit symbol.
 */
package unnamed;

import java.util.Locale;

/** What a quantity measures. */
public enum QuantityType {
    LENGTH,
    SURFACE,
    VOLUME,
    ANGLE,
    TIME;

    /** The key that the quantity's listeners are registered under. */
    public String key() {
        // Locale.ROOT keeps the key the same whatever the default locale's rules for case are.
        return name().toLowerCase(Locale.ROOT);
    }

    public Unit[] units() {
        switch (this) {
        case LENGTH:
            return LengthUnit.values();
        case SURFACE:
            return AreaUnit.values();
        case VOLUME:
            return VolumeUnit.values();
        case ANGLE:
            return AngleUnit.values();
        default:
            // TIME reaches this line through the default branch.
            return DurationUnit.values();
        }
    }

    /** The unit that the others are measured in: the first of those of scale one. */
    public Unit baseUnit() {
        for (Unit unit : units()) {
            if (unit.getScale() == 1) {
                return unit;
            }
        }
        // Where no unit has a scale of exactly one, the first unit listed is taken.
        return units()[0];
    }

    /**
     * The quantity that the text gives: a number, followed by the symbol of one of the units
     * or by none.
     * @param defaultUnit the unit of a number without a symbol
     * @return the quantity, or null where the text gives no number
     */
    public Quantity<Unit> parse(String text, Unit defaultUnit) {
        if (text == null) {
            return null;
        }
        String number = text.trim();
        Unit unit = defaultUnit;
        String symbol = "";
        for (Unit candidate : units()) {
            // The longest symbol that the text ends with wins, so where one symbol ends another
            // the longer one is taken. Among symbols of equal length the first listed is kept, and
            // an empty symbol is never chosen.
            if (candidate.getSymbol().length() > symbol.length() && number.endsWith(candidate.getSymbol())) {
                unit = candidate;
                symbol = candidate.getSymbol();
            }
        }
        // Only the symbol is cut off; the rest, including any space before the symbol, goes to the
        // parser.
        number = number.substring(0, number.length() - symbol.length());
        try {
            return new Quantity<>(unit, Lists.parseDouble(number));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
