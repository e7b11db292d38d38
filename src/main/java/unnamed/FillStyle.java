/*
 * Has one constant, so any FillStyle value is FILLED or null.
 */
package unnamed;

/** How a shape is drawn: filled, within its outline. */
public enum FillStyle {
    FILLED
}
