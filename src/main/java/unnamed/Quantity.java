/*
 * Pairs a double with a unit and converts, rounds and formats it; conversion goes through the
 * units' scales and throws where the two units measure different things.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/** A value in a unit of measure. */
public class Quantity<U extends Unit> {

    private final U unit;
    private final double value;

    public Quantity(U unit, double value) {
        this.unit = unit;
        this.value = value;
    }

    public QuantityType getType() {
        return unit.getType();
    }

    /** The same quantity in the other unit, which must measure the same thing. */
    public <V extends Unit> Quantity<V> convertTo(V target) {
        if (target.getType() != unit.getType()) {
            throw new IllegalArgumentException(unit + " -> " + target);
        }
        // The value passes through the scales: 2 in a unit of scale 1000 becomes 2 * 1000 / 1 =
        // 2000 in a unit of scale 1.
        return new Quantity<>(target, value * unit.getScale() / target.getScale());
    }

    public double doubleValue() {
        return value;
    }

    public float floatValue() {
        return (float) value;
    }

    /** The value rounded to the count of decimals. */
    public double get(int precision) {
        // BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds half
        // up to 2.68 at two decimals instead of falling below because of its binary value.
        return BigDecimal.valueOf(value).setScale(precision, RoundingMode.HALF_UP).doubleValue();
    }

    /** The value as {@link #format(int, Locale)} writes it in the language of the user. */
    public String format(int precision) {
        return format(precision, Locale.getDefault());
    }

    /** The value with at most the count of decimals, as the locale writes it, and the unit's symbol. */
    public String format(int precision, Locale locale) {
        return NumberFormatter.formatNumber(value, precision, 1, locale) + " " + unit.getSymbol();
    }
}
