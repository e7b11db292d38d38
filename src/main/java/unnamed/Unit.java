/*
 * Declares the three getters that describe a unit of measure.
 */
package unnamed;

/** A unit of measure: the quantity it measures, its symbol and how many of the quantity's base unit it is. */
public interface Unit {

    QuantityType getType();

    String getSymbol();

    double getScale();
}
